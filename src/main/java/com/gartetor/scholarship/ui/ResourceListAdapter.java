/*
 * List adapter for the resource channel screen, where each row's map holds a BookInfo under the
 * key "hotBook". getView recycles rows through a ResourceViewHolder kept as the view tag. bindView
 * fills the title, a second line and an optional third line in a layout chosen by channelType, set
 * through setChannelType. Covers are read only from the shared in-memory bitmap cache, keyed by a
 * cache path built from the resource's id, and a miss shows a loading background.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.path.CachePaths;
import com.gartetor.scholarship.document.BookInfo;

import java.util.List;
import java.util.Map;

public class ResourceListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private int layoutId;
	/**
	 * Compared with ResourceChannelActivity's TYPE_BOOK, TYPE_JOURNAL and TYPE_NEWSPAPER; a value
	 * matching none of them leaves rows unbound.
	 */
	private int channelType = 0;
	/**
	 * Shared instance from getInstance; loadCover only looks bitmaps up here and never stores any.
	 */
	private BitmapMemoryCache imageCache = BitmapMemoryCache.getInstance();
	private Context context;
	
	public ResourceListAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		layoutId = com.gartetor.scholarship.LayoutRes.resources_channel_list_item;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}
	
	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceViewHolder holder;
		
		// A new row is inflated and its children looked up once. Recycled rows reuse the holder
		// from the tag, so bindView must reset every field it sets.
		if (convertView == null) {
			holder = new ResourceViewHolder(this);
			// With a null parent, the item layout root's layout_* attributes are not applied at
			// inflation.
			convertView = inflater.inflate(layoutId, null);
			holder.cover = (ImageView) convertView.findViewById(com.gartetor.scholarship.IdRes.ivCover);
			holder.title = (TextView) convertView.findViewById(com.gartetor.scholarship.IdRes.tvTitle);
			holder.author = (TextView) convertView.findViewById(com.gartetor.scholarship.IdRes.tvAuthor);
			holder.year = (TextView) convertView.findViewById(com.gartetor.scholarship.IdRes.tvYear);
			holder.addToShelfButton = (Button) convertView.findViewById(com.gartetor.scholarship.IdRes.btnAddToShelf);
			convertView.setTag(holder);
		} else {
			holder = (ResourceViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
	
	private void bindView(ResourceViewHolder holder, int position) {
		if(items != null){
			// Rows without a BookInfo under "hotBook" keep whatever the recycled view last showed.
			BookInfo resource = (BookInfo) items.get(position).get("hotBook");
			if(resource != null){
				if(getChannelType() == ResourceChannelActivity.TYPE_BOOK){
					holder.title.setText(resource.getTitle());
					holder.author.setText("作者："+resource.getAuthor());
					// Visibility is set in both branches because a recycled row may still carry
					// GONE or VISIBLE from an earlier item.
					if (resource.getIsbn() == null || resource.getIsbn().equals("")) {
						holder.year.setVisibility(View.GONE);
					} else {
						holder.year.setVisibility(View.VISIBLE);
						holder.year.setText("ISBN："+resource.getIsbn());
					}
					holder.addToShelfButton.setVisibility(View.VISIBLE);
					loadCover(resource, holder, getChannelType());
				}else if(getChannelType() == ResourceChannelActivity.TYPE_JOURNAL){
					holder.title.setText(resource.getTitle());
					holder.author.setText("ISSN："+resource.getIssn());
					if (StringUtil.isEmpty(resource.getPeriod())) {
						holder.year.setVisibility(View.GONE);
					} else {
						holder.year.setText("出版周期："+resource.getPeriod());
						holder.year.setVisibility(View.VISIBLE);
					}
					holder.addToShelfButton.setVisibility(View.GONE);
					loadCover(resource, holder, getChannelType());
				}else if(getChannelType() == ResourceChannelActivity.TYPE_NEWSPAPER){
					holder.title.setText(resource.getTitle());
					holder.author.setText("ISSN："+resource.getIssn());
					if (StringUtil.isEmpty(resource.getPeriod())) {
						holder.year.setVisibility(View.GONE);
					} else {
						holder.year.setText("出版周期："+resource.getPeriod());
						holder.year.setVisibility(View.VISIBLE);
					}
					holder.addToShelfButton.setVisibility(View.GONE);
					loadCover(resource, holder, getChannelType());
				}
			}
		}
	}

	/**
	 * The cache key comes from the dxid for books, the journal id for journals and the newspaper
	 * id for newspapers. An unmatched type leaves coverUrl null, which becomes the empty key.
	 */
	private void loadCover(BookInfo resource, ResourceViewHolder holder, int channelType){
		String coverUrl = null;
		if(channelType == ResourceChannelActivity.TYPE_BOOK){
			coverUrl = CachePaths.resourcePath(resource.getDxid());
		}else if(channelType == ResourceChannelActivity.TYPE_JOURNAL){
			coverUrl = CachePaths.resourcePath(resource.getJournalId());
		}else if(channelType == ResourceChannelActivity.TYPE_NEWSPAPER){
			coverUrl = CachePaths.resourcePath(resource.getNewspaperId());
		}
		if (coverUrl == null) {
			coverUrl = "";
		}
		
		Bitmap cover = imageCache.getBitmap(coverUrl);
		// On a miss the image is cleared so a recycled row does not keep another item's cover.
		if (cover != null) {
			holder.cover.setImageBitmap(cover);
			holder.cover.setBackgroundResource(com.gartetor.scholarship.DrawableRes.book_cover_bg);
		} else {
			holder.cover.setBackgroundResource(com.gartetor.scholarship.DrawableRes.book_loading_cover);
			holder.cover.setImageDrawable(null);
		}
	}
}
