/*
 * Feeds a ListView with RSS catalogues, RSS channels and web apps, binding each row through a
 * recycled view holder and choosing how to fill it from the item's runtime type. Catalogue rows
 * show only a name and description. Channel and app rows show a logo, loaded by URL with a bundled
 * fallback image, and an add button whose icon follows the item's add state. Each bind attaches a
 * new ResourceAddClickListener, which reads the subscriber, actionListener and sourceId fields
 * directly, so those setters must be called before a click for saves, deletes and events to
 * happen.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.image.BitmapLoader;

import java.util.List;

public class ResourceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference: clearResources and addResource change the caller's list, and getResources
     * returns that same list.
     */
    private List<IResourceInfo> resources;
    /**
     * Package-private so ResourceAddClickListener and the subscribe callbacks can read it; when
     * null, add and remove events are dropped.
     */
    ResourceActionListener actionListener;
    /**
     * Store used to save and delete subscriptions; when null, a remove click skips the delete but
     * still flips the item's state and icon.
     */
    CollectionDao subscriber;
    String sourceId;
    
    public ResourceAdapter(Context context, List<IResourceInfo> resources) {
    	this.resources = resources;
    	inflater = LayoutInflater.from(context);
    }
    
    

	public void clearResources() {
		this.resources.clear();
		notifyDataSetChanged();
	}



	public void addResource(IResourceInfo r) {
		this.resources.add(r);
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public Object getItem(int position) {
		return resources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceViewHolder holder;
		// Inflate and look up child views only for a fresh row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			holder = new ResourceViewHolder(this);
			convertView = inflater.inflate(
					R.layout.content_center_resource_item, null);
			holder.logoView = (ImageView) convertView.findViewById(R.id.ivResourceLogo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvResourceName);
			holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnAdd);
			holder.descView = (TextView) convertView.findViewById(R.id.tvDescription);
			convertView.setTag(holder);
		} else {
			holder = (ResourceViewHolder) convertView.getTag();
		}
		// An item matching none of the three types is not bound, so the row keeps whatever a
		// recycled view last showed.
		IResourceInfo info = resources.get(position);
		if (info instanceof RssCataInfo) {
			bindCataView((RssCataInfo) info, holder);
		} else if (info instanceof RssChannelInfo) {
			bindChannelView((RssChannelInfo) info, holder);
		} else if (info instanceof WebAppInfo) {
			bindWebAppView((WebAppInfo) info, holder);
		}
		return convertView;
	}

	private void bindCataView(RssCataInfo cata, ResourceViewHolder holder) {
		// Every binder sets all three visibilities explicitly because rows of different types
		// share recycled views.
		holder.addButton.setVisibility(View.GONE);
		holder.logoView.setVisibility(View.GONE);
		holder.descView.setVisibility(View.VISIBLE);
		holder.nameView.setText(cata.getName());
		holder.descView.setText(cata.getDescription());
	}

	private void bindChannelView(RssChannelInfo ci, ResourceViewHolder holder) {
		holder.addButton.setVisibility(View.VISIBLE);
		holder.logoView.setVisibility(View.VISIBLE);
		holder.descView.setVisibility(View.GONE);
		
		// The cache key is the logo URL prefixed with "icon_"; a null bitmap falls back to a
		// bundled image in loadIcon.
		Bitmap bmp = BitmapLoader.getInstance().loadFromUrl(
				"icon_" + ci.getLogoUrl(), ci.getLogoUrl());
		
		holder.nameView.setText(ci.getName());
		loadIcon(holder, bmp, "icon_logo_rss", R.drawable.rss_default_bg);
		
		// state 2 means the channel has already been added
		if (ci.getAddState() == 2) {
			holder.addButton.setImageResource(R.drawable.rss_offline_downloading_done);
		} else {
			holder.addButton.setImageResource(R.drawable.channel_btn_add);
		}
		
		// A fresh listener on each bind ties the button to this row's current item, since the view
		// may be recycled for another position.
		holder.addButton.setOnClickListener(new ResourceAddClickListener(this, ci));
	}
	
	public void bindWebAppView(WebAppInfo wai, ResourceViewHolder holder) {
		holder.addButton.setVisibility(View.VISIBLE);
		holder.logoView.setVisibility(View.VISIBLE);
		holder.descView.setVisibility(View.GONE);
		
		Bitmap bmp = BitmapLoader.getInstance().loadFromUrl("icon_"
				+ wai.getLogoUrl(), wai.getLogoUrl());
		holder.nameView.setText(wai.getAppName());
		loadIcon(holder, bmp, "icon_logo_app", R.drawable.app_list_default);
		
		// Same add-state rule as channels: 2 shows the done icon, any other value the add icon.
		if (wai.getAddState() == 2) {
			holder.addButton.setImageResource(R.drawable.rss_offline_downloading_done);
		} else {
			holder.addButton.setImageResource(R.drawable.channel_btn_add);
		}
		
		holder.addButton.setOnClickListener(new ResourceAddClickListener(this, wai));
	}

	/**
	 * Uses the loaded bitmap when present, otherwise asks BitmapLoader for a bundled default under
	 * the given key, e.g. "icon_logo_rss" with rss_default_bg for a channel.
	 */
	private void loadIcon(ResourceViewHolder holder, Bitmap bmp, String key,
			int defaultResId) {
		if (bmp != null) {
			holder.logoView.setImageBitmap(bmp);
		} else {
			holder.logoView.setImageBitmap(BitmapLoader.getInstance()
					.loadResourceBitmap(holder.logoView.getContext(), key, defaultResId));
		}
	}

	public void setSubscriber(CollectionDao subscriber) {
		this.subscriber = subscriber;
	}

	public void setActionListener(ResourceActionListener listener) {
		this.actionListener = listener;
	}

	public List<IResourceInfo> getResources() {
		return resources;
	}



	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
}
