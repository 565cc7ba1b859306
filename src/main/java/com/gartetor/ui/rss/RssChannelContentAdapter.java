/*
 * Binds channel items to list rows built from a layout chosen in the constructor. getView reuses
 * rows through ViewHolder and picks one of four styles from the item's readCount. Values 11, 12
 * and 13 show a fixed cover drawable and a one-line title. Any other value shows a cached
 * thumbnail, an HTML abstract and a two-line title. Title color comes from the optional site
 * lookup set with setRssSiteLookup. clear, add and addAll change the list given to the constructor
 * and redraw at once.
 */
package com.gartetor.ui.rss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.elnoren.core.util.StringUtil;
import com.gartetor.database.CacheStorage;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.school.UserPrefs;

import java.util.List;

public class RssChannelContentAdapter extends BaseAdapter {
	private final String TAG = RssChannelContentAdapter.class.getSimpleName();
	/**
	 * Shared bitmap cache; getView only reads from it, so an image not yet cached leaves the
	 * thumbnail hidden.
	 */
	private BitmapMemoryCache imageCache;
	private Context context;
	private List<RssChannelItemInfo> items;
	/**
	 * Optional; while null every title is drawn black.
	 */
	private CacheStorage rssSiteLookup;
	private LayoutInflater inflater;
	private int itemLayoutRes;
	/**
	 * Shown in generic rows whose own description is too short; when empty, those rows hide the
	 * abstract.
	 */
	private String defaultAbstract;
	
	public RssChannelContentAdapter(Context context, List<RssChannelItemInfo> items) {
		this(context, items, R.layout.rss_channel_content_item);
	}
	
	public RssChannelContentAdapter(Context context, List<RssChannelItemInfo> items, int itemLayoutRes) {
		this.context = context;
		this.items = items;
		this.itemLayoutRes = itemLayoutRes;
		inflater = LayoutInflater.from(context);
		this.imageCache = BitmapMemoryCache.getInstance();
	}

	public void clear(){
		items.clear();
		notifyDataSetChanged();
	}
	
    public void add(RssChannelItemInfo info){
    	items.add(info);
    	notifyDataSetChanged();
    }
	
	public void addAll(List<RssChannelItemInfo> itemsToAppend){
		items.addAll(itemsToAppend);
		notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up and sized only when a row is first inflated; a recycled row brings
		// its holder in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(itemLayoutRes, null);
			viewHolder.imageCover = (ImageView)convertView.findViewById(R.id.ivCover);
			viewHolder.imageContent = (ImageView) convertView.findViewById(R.id.ivRssContentImg);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvRssContentTitle);
			viewHolder.abstractView = (TextView) convertView.findViewById(R.id.tvRssContentAbstract);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvRssContentTimeAndFrom);
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) viewHolder.imageContent.getLayoutParams();
			// The thumbnail gets two-sevenths of the screen width with integer math, e.g. 1080 px
			// gives 2160 / 7 = 308 px.
			imgParams.width = DisplayUtil.getScreenWidth(context) * 2 / 7;
			viewHolder.imageContent.setLayoutParams(imgParams);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RssChannelItemInfo item = items.get(position);
		
		if(item.getReadCount() == 11){//书籍
			viewHolder.titleView.setSingleLine();
			viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			// Each branch sets the visibility of both images and the abstract, so a recycled row
			// of another style is restored.
			viewHolder.imageContent.setVisibility(View.GONE);
			viewHolder.imageCover.setImageResource(R.drawable.iv_favorite_book);
			viewHolder.imageCover.setVisibility(View.VISIBLE);
			viewHolder.abstractView.setVisibility(View.GONE);	
			
			if(!StringUtil.isEmpty(item.getTags())){
				viewHolder.timeView.setVisibility(View.VISIBLE);
				viewHolder.timeView.setText(item.getTags());
			}
		}else if(item.getReadCount() == 12){//期刊
			viewHolder.titleView.setSingleLine();
			viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.imageContent.setVisibility(View.GONE);
			viewHolder.imageCover.setImageResource(R.drawable.iv_favorite_jour);
			viewHolder.imageCover.setVisibility(View.VISIBLE);
			viewHolder.abstractView.setVisibility(View.GONE);
			viewHolder.timeView.setText(item.getTags());
			viewHolder.timeView.setVisibility(View.VISIBLE);
		}else if(item.getReadCount() == 13){//报纸
			viewHolder.titleView.setSingleLine();
			viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.imageContent.setVisibility(View.GONE);
			viewHolder.imageCover.setImageResource(R.drawable.iv_favorite_np);
			viewHolder.imageCover.setVisibility(View.VISIBLE);
			viewHolder.abstractView.setVisibility(View.GONE);
			// For this style the time line shows the item's imageUrl value.
			viewHolder.timeView.setText(item.getImageUrl());
			viewHolder.timeView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.titleView.setMaxLines(2);
			viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.imageCover.setVisibility(View.GONE);
			
			// The memory cache is keyed by the item's author value; a miss hides the thumbnail
			// instead of loading it.
			Bitmap bmp = imageCache.loadUrl(item.getAuthor());
			if(bmp != null){
				viewHolder.imageContent.setImageBitmap(bmp);
				viewHolder.imageContent.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imageContent.setVisibility(View.GONE);
			}
			
			Spanned description = null;
			String sourceDescription = item.getDescription();
			// A null or empty description stays null and falls through to the default abstract
			// below.
			if(sourceDescription != null && !sourceDescription.equals("")){
				description = Html.fromHtml(sourceDescription);
			}
			String tag = item.getImageUrl();
			if(tag != null && !tag.equals("")){
				viewHolder.timeView.setText(tag);
				viewHolder.timeView.setVisibility(View.VISIBLE);
			}
			
			// The converted text must be longer than 3 characters; "abc" gives length 3 and uses
			// the default abstract instead.
			if(description != null && description.length() > 3){
				viewHolder.abstractView.setText(description);
				viewHolder.abstractView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.hasAbstract = false;
				if(!StringUtil.isEmpty(defaultAbstract)){
					viewHolder.abstractView.setText(defaultAbstract);
					viewHolder.abstractView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.abstractView.setVisibility(View.GONE);
				}
			}
		}
		// The title is taken from the item's content value for every style.
		viewHolder.titleView.setText(item.getContent());
		
		// titles the current user has already read are shown in gray
		String readUsers = null;
		if(rssSiteLookup != null){
			// The site is looked up by the item's author value.
			RssSiteInfo rssSiteInfo = rssSiteLookup.getSite(item.getAuthor());
			if(rssSiteInfo != null){
				readUsers = rssSiteInfo.getReadUsers();
			}
		}
		// The read test is a substring match of the current username within the stored readUsers
		// string.
		if(readUsers != null && readUsers.contains(UserPrefs.getUsername(context))){
			viewHolder.titleView.setTextColor(Color.GRAY);
		}else{
			viewHolder.titleView.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	/**
	 * Passing null turns the read-state coloring off again.
	 */
	public void setRssSiteLookup(CacheStorage rssSiteLookup) {
		this.rssSiteLookup = rssSiteLookup;
	}

	public void setDefaultAbstract(String defaultAbstract){
		this.defaultAbstract = defaultAbstract;
	}
}
