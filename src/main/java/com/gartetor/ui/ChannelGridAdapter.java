/*
 * Binds a list of channel entries to grid cells, where a null entry stands for an "add" slot.
 * getView reuses cells through a ChannelViewHolder2 kept in the view tag and sends each entry to
 * one of three binders: fixed artwork for two special site ids, a web app cover, or an RSS cover.
 * Edit mode shows delete buttons and hides a trailing null slot. The delete, highlight and
 * re-enable helpers share this adapter's list, its clickEnabled flag and its listeners. Cover
 * bitmaps come from a shared memory cache backed by cover files on disk.
 */
package com.gartetor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.R;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.ThemeStyles;
import com.gartetor.helper.BitmapUtils;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.path.CachePaths;
import com.gartetor.widget.BaseGridAdapter;

import java.util.List;

public class ChannelGridAdapter extends BaseGridAdapter {

	Context context;
	List<RssChannelInfo> channels;
	private int scrollState = 0;
	private int lastScrollState = 0;
	private int itemLayoutId;
	private boolean editMode = false;
	/**
	 * Shared by every DeleteClickListener of this adapter, so one delete locks all cells for 500
	 * ms until ReenableClickRunnable sets the flag back.
	 */
	boolean clickEnabled = true;
	
	private BitmapMemoryCache imageCache;
	private LayoutInflater inflater;
	
	/**
	 * DeleteClickListener calls delete on this object with the site id, school id and username
	 * when it is non-null.
	 */
	CollectionDao listener;
	OnItemRemovedListener removeListener;

	public ChannelGridAdapter(Context context, List<RssChannelInfo> channels) {
		this(context, channels, R.layout.subscription_content_item);
	}

	public ChannelGridAdapter(Context context, List<RssChannelInfo> channels, int itemLayoutId) {
		super();
		this.context = context;
		this.channels = channels;
		this.itemLayoutId = itemLayoutId;
		inflater = LayoutInflater.from(context);
		imageCache = BitmapMemoryCache.getInstance();
	}
	
	@Override
	public int getCount() {
		// Example: five entries whose last is null report four in edit mode, which hides the add
		// slot, and five otherwise; an empty list reports zero.
		if (editMode && channels.size() > 0 && channels.get(channels.size() - 1) == null)
			return channels.size() - 1;
		else
			return channels.size();
	}

	@Override
	public int getLastIndex() {
		// Counts the trailing null slot too, unlike getCount in edit mode.
		return channels.size() - 1;
	}

	@Override
	public void moveItem(int from, int to) {
		// The target index applies to the list after removal: moving 0 to 2 in [A, B, C] gives [B,
		// C, A].
		RssChannelInfo item = channels.remove(from);
		channels.add(to, item);
	}

	@Override
	public View getView(int position, View convertView, boolean isFling) {
		ChannelViewHolder2 holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, null);
			holder = new ChannelViewHolder2(this);
			holder.container = convertView.findViewById(R.id.vContainer);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivSubscriptionItemCover);
			holder.title = (TextView) convertView.findViewById(R.id.tvSubscriptionItemTitle);
			holder.addNotice = convertView.findViewById(R.id.llSubscriptionAddNotice);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ibtnSubscriptionDelete);
			holder.addIcon = (ImageView) convertView.findViewById(R.id.ivSubscriptionItemAdd);
			holder.tagIcon = (ImageView) convertView.findViewById(R.id.ivSubscriptionItemTag);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder2) convertView.getTag();
		}

		RssChannelInfo item = channels.get(position);
		// a null entry is the "add" slot shown outside edit mode
		if (item == null && !editMode) {
			holder.container.setBackgroundResource(R.drawable.grid_add_bg_xml);
			holder.cover.setImageBitmap(null);
			holder.title.setText("");
			holder.title.setBackgroundResource(0);
			holder.addNotice.setVisibility(View.VISIBLE);
			holder.addIcon.setImageResource(R.drawable.grid_add_icon);
			holder.deleteButton.setVisibility(View.GONE);
			holder.tagIcon.setImageDrawable(null);
		} else if (item != null) {
			bindItem(isFling, holder, item);
		}
		
		// Listeners are rebuilt on every bind, so a reused cell acts on its current entry and
		// position; for the add slot the captured item is null.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item, position));
		convertView.setOnTouchListener(new HighlightTouchListener(this));
		return convertView;
	}

	protected void bindItem(boolean isFling, ChannelViewHolder2 holder, RssChannelInfo item) {
		// Checked in this order: the two special site ids first, then type 10 or 0 as a web app,
		// else RSS. getSiteId must be non-null because equals is called on it.
		if (item.getSiteId().equals(context.getString(R.string.site_id_my_bookshelf))) {
			bindImageItem(holder, item, R.drawable.channel_my_bookshelf);
		} else if (item.getSiteId().equals(context.getString(R.string.site_id_tittle_video))) {
			bindImageItem(holder, item, R.drawable.channel_tittle_video);
		} else if (item.getType() == 10
				|| item.getType() == 0) {
			bindWebAppItem(isFling, holder, item);
		} else {
			bindRssItem(isFling, holder, item);
		}
	}
	public void bindRssItem(boolean isFling, ChannelViewHolder2 holder, RssChannelInfo item) {
		Bitmap bitmap = null;
		// A cover is looked up only when isFling is true; otherwise the default RSS icon is used.
		if (isFling) {
			bitmap = loadBitmap(item.getSiteId());
		}
		holder.title.setText(item.getName());
		if (bitmap == null) {
			resetCoverLayout(holder);
			holder.container.setBackgroundResource(ThemeStyles.currentStyleResource());
			holder.cover.setImageResource(R.drawable.channel_rss_nomal_icon);
			holder.title.setBackgroundResource(0);
		} else {
			// A found bitmap fills the cell with center crop, a transparent container and a dark
			// gradient behind the title. resetCoverLayout undoes these settings the next time the
			// cell is bound without a bitmap.
			holder.cover.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			holder.cover.setPadding(0, 0, 0, 0);
			holder.cover.setScaleType(ScaleType.CENTER_CROP);
			holder.container.setBackgroundResource(R.color.trans);
			holder.cover.setImageBitmap(bitmap);
			holder.title.setBackgroundResource(R.drawable.gradient_black_bg_xml);
		}
		holder.addNotice.setVisibility(View.GONE);
		// RSS entries show delete in edit mode whatever their fixed flag, unlike web app and image
		// entries.
		if(editMode){
			holder.deleteButton.setVisibility(View.VISIBLE);
		}else{
			holder.deleteButton.setVisibility(View.GONE);
		}
	}

	public void bindWebAppItem(boolean isFling, ChannelViewHolder2 holder, RssChannelInfo item) {
		resetCoverLayout(holder);
		Bitmap bitmap = null;
		if (isFling) {
			bitmap = loadBitmap(item.getSiteId());
		}
		if (bitmap != null) {
			holder.cover.setImageBitmap(bitmap);
		} else {
			holder.cover.setImageResource(R.drawable.channel_webapp_default);
		}
		holder.title.setText(item.getName());
		holder.title.setBackgroundResource(0);
		// Background style 1 uses the theme drawable; any other value gives a half-transparent
		// grey (alpha 128).
		if (item.getBackgroundStyle() == 1) {
			holder.container.setBackgroundResource(ThemeStyles.currentStyleResource());
		} else {
			holder.container.setBackgroundColor(Color.argb(128, 167, 167, 167));
		}
		holder.addNotice.setVisibility(View.GONE);
		holder.deleteButton.setVisibility(View.GONE);
		
		holder.tagIcon.setImageDrawable(null);
		// Only entries whose fixed value is 0 can be deleted, and only in edit mode.
		if (editMode && item.getFixed() == 0) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
	}

	public void resetCoverLayout(ChannelViewHolder2 holder) {
		// Restores the small centered cover, 48 by 68 dp with 20 dp bottom padding, because a
		// reused cell may still hold the full-size crop layout set by bindRssItem.
		LayoutParams lp = new LayoutParams(DisplayUtil.dipToPx(context, 48.0F), DisplayUtil.dipToPx(context, 68.0F));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.cover.setPadding(0, 0, 0, DisplayUtil.dipToPx(context, 20.0F));
		holder.cover.setLayoutParams(lp);
		holder.cover.setScaleType(ScaleType.FIT_XY);
	}

	@Override
	public void recycleItem(int index, View convertView) {
		if (convertView != null) {
			ChannelViewHolder2 holder = (ChannelViewHolder2) convertView.getTag();
			RssChannelInfo item = channels.get(index);
			// Null slots and entries whose site id starts with the fixed header string keep their
			// cover; every other entry drops its drawable and returns to the theme background.
			if (item != null &&
					!item.getSiteId().startsWith(context.getString(R.string.fixed_site_id_header))) {
				holder.cover.setImageDrawable(null);
				holder.container.setBackgroundResource(ThemeStyles.currentStyleResource());
			}
		}
	}
	
	public void bindImageItem(ChannelViewHolder2 holder, RssChannelInfo item, int artId) {
		resetCoverLayout(holder);
		if (item.getBackgroundStyle() == 1) {
			holder.container.setBackgroundResource(ThemeStyles.currentStyleResource());
		} else {
			holder.container.setBackgroundColor(Color.argb(128, 167, 167, 167));
		}
		holder.cover.setImageResource(artId);
		holder.title.setText(item.getName());
		holder.title.setBackgroundResource(0);
		holder.addNotice.setVisibility(View.GONE);
		
		if (editMode && item.getFixed() == 0) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		holder.tagIcon.setImageDrawable(null);
	}

	private Bitmap loadBitmap(String siteId) {
		// Checks the memory cache first, then the cover file. Only a decoded bitmap is cached, so
		// a missing or unreadable file is read again on the next call.
		Bitmap bitmap = imageCache.get(siteId);
		if (bitmap == null) {
			bitmap = BitmapUtils.decodeFile(CachePaths.coverFile(siteId));
			if (bitmap != null) {
				imageCache.put(siteId, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setListener(CollectionDao listener) {
		this.listener = listener;
	}
	public void setRemoveListener(OnItemRemovedListener listener) {
		this.removeListener = listener;
	}
	
	@Override
	public void release() {
		super.release();
	}
}
