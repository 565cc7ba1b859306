/*
 * Shows channel rows with a logo, a name, an optional owner line and an add/remove button. The
 * type field picks the logo placeholder and whether the owner line appears. Each getView asks
 * BitmapMemoryCache for the channel's logo, falls back to a cached resource bitmap through
 * setLogo, and attaches a fresh ChannelAddClickListener2. Those listeners read context, dataHelper
 * and listener straight from this adapter's fields. notifyDataSetChanged is held back while
 * suspended is true.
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

import com.elnoren.core.util.StringUtil;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.image.BitmapMemoryCache;

import java.util.List;

public class ChannelListAdapter2 extends BaseAdapter {

	Context context;
	private List<RssChannelInfo> channels;
	private LayoutInflater inflater;
	private int itemLayoutId;
	private BitmapMemoryCache imageLoader;
	CollectionDao dataHelper;
	ChannelActionListener2 listener;
	/**
	 * When true, getView inflates a new row even if a recycled one is offered.
	 */
	private boolean recycleDisabled = false;
	/**
	 * While true, notifyDataSetChanged only sets changedWhileSuspended instead of notifying the
	 * list.
	 */
	private boolean suspended = false;
	private boolean changedWhileSuspended = false;

	/**
	 * Set through setType. Types 3 and 4 show the owner line when it is non-empty, and each type
	 * picks its own placeholder drawable in getView.
	 */
	private int type = 0;

	public ChannelListAdapter2(Context context, List<RssChannelInfo> channels, int itemLayoutId) {
		this.context = context;
		this.channels = channels;
		this.itemLayoutId = itemLayoutId;
		inflater = LayoutInflater.from(context);
		imageLoader = BitmapMemoryCache.getInstance();
	}

	public void clear() {
		channels.clear();
		notifyDataSetChanged();
	}

	/**
	 * add does not notify the list; callers must call notifyDataSetChanged themselves.
	 */
	public void add(RssChannelInfo channel) {
		channels.add(channel);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder2 holder = null;
		if (convertView == null || isRecycleDisabled()) {
			holder = new ChannelViewHolder2(this);
			convertView = inflater.inflate(itemLayoutId, null);
			holder.logo = (ImageView) convertView.findViewById(com.res.Ids.ivRssChannelLogo);
			holder.name = (TextView) convertView.findViewById(com.res.Ids.tvRssChannelName);
			holder.addButton = (ImageButton) convertView.findViewById(com.res.Ids.ibtnRssChannelAdd);
			holder.added = (TextView) convertView.findViewById(com.res.Ids.tvRssChannelAdded);
			holder.owner = (TextView) convertView.findViewById(com.res.Ids.tvVideoOwner);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder2) convertView.getTag();
		}
		RssChannelInfo channel = channels.get(position);
		// The cache key is "icon_" plus the channel id, so channel 42 uses icon_42. A null result
		// sends setLogo to the placeholder. The lookup runs for every type, including 4, which
		// never uses it.
		Bitmap oldLogo = imageLoader.loadBitmap("icon_" + channel.getChannelId(), channel.getLogoUrl());
		holder.name.setText(channel.getName());
		if (type == 3) {
			setLogo(holder, oldLogo, "icon_logo_video", com.res.Drawables.video_loading_cover);
			holder.owner.setVisibility(View.VISIBLE);
			if (!StringUtil.isEmpty(channel.getOwner())) {
				holder.owner.setText("主讲人:" + channel.getOwner());
			} else {
				holder.owner.setVisibility(View.GONE);
			}
		} else if (type == 4) {
			// Type 4 clears the image and shows only the background drawable.
			holder.logo.setBackgroundResource(com.res.Drawables.audio_cover_loading);
			holder.logo.setImageDrawable(null);
			holder.owner.setVisibility(View.VISIBLE);
			if (!StringUtil.isEmpty(channel.getOwner())) {
				holder.owner.setText("主讲人:" + channel.getOwner());
			} else {
				holder.owner.setVisibility(View.GONE);
			}
		} else {
			if (type == 2) {
				setLogo(holder, oldLogo, "icon_logo_np", com.res.Drawables.np_loading_cover);
			} else if (type == 5) {
				setLogo(holder, oldLogo, "icon_logo_rss", com.res.Drawables.rss_default_bg);
			} else {
				setLogo(holder, oldLogo, "icon_logo_default", com.res.Drawables.channel_default_icon);
			}
			holder.owner.setVisibility(View.GONE);
		}
		// Both branches hide the added text, so only the button icon tells added (state 2) from
		// not added.
		if (channel.getAddState() == 2) {
			holder.addButton.setImageResource(com.res.Drawables.rss_offline_downloading_done);
			holder.added.setVisibility(View.GONE);
		} else {
			holder.added.setVisibility(View.GONE);
			holder.addButton.setImageResource(com.res.Drawables.channel_btn_add);
		}
		// A new listener is attached on every bind, so a recycled button acts on the channel it
		// now shows.
		holder.addButton.setOnClickListener(new ChannelAddClickListener2(this, channel, holder.addButton));
		return convertView;
	}

	/**
	 * With a cached logo, it shows that bitmap, and type 3 also gets video_cover_bg as background.
	 * Otherwise it shows the resource bitmap cached under cacheName and clears the background for
	 * every type except 5.
	 */
	private void setLogo(ChannelViewHolder2 holder, Bitmap oldLogo, String cacheName, int loadingCoverRID) {
		if (oldLogo != null) {
			holder.logo.setImageBitmap(oldLogo);
			if (type == 3) {
				holder.logo.setBackgroundResource(com.res.Drawables.video_cover_bg);
			}
		} else {
			holder.logo.setImageBitmap(imageLoader.loadResourceBitmap(context, cacheName, loadingCoverRID));
			if (type != 5) {
				holder.logo.setBackgroundResource(0);
			}
		}
	}

	/**
	 * A later call made while not suspended notifies the list and clears changedWhileSuspended.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (!suspended) {
			super.notifyDataSetChanged();
			changedWhileSuspended = false;
		} else {
			changedWhileSuspended = true;
		}
	}

	public void setDataHelper(CollectionDao dataHelper2) {
		this.dataHelper = dataHelper2;
	}

	public boolean isRecycleDisabled() {
		return recycleDisabled;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setListener(ChannelActionListener2 listener) {
		this.listener = listener;
	}
}
