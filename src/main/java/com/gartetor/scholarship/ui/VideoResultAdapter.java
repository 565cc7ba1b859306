/*
 * Adapts the video search results to list rows. Each item is a map whose "videoInfo" entry holds a
 * PlayListCallback, shown as title, speaker line and cover. Rows are recycled through a
 * VideoViewHolder kept as the view's tag. Covers come only from the shared memory bitmap cache,
 * keyed by the cover address passed through CachePaths.resourcePath; a miss shows the loading
 * background until a later notifyDataSetChanged rebinds the row.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.video.info.PlayListCallback;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.path.CachePaths;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;

import java.util.List;
import java.util.Map;

public class VideoResultAdapter extends BaseAdapter {
	
	protected static final String TAG = VideoResultAdapter.class
			.getSimpleName();
	private LayoutInflater inflater;
	/**
	 * Held as passed in, with no copy, so changes to that list show after notifyDataSetChanged.
	 */
	protected List<Map<String, Object>> items;
	private int layoutResId;
	private BitmapMemoryCache imageCache;
	private Context context;
	
	public VideoResultAdapter(Context context, List<Map<String, Object>> list) {
		imageCache = BitmapMemoryCache.getInstance();
		this.items = list;
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = LayoutRes.video_search_result_list_item;
		this.context = context;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		// A new row is inflated once and its views are stored in the holder tag; recycled rows
		// skip the lookups.
		if(convertView == null) {
			holder = new VideoViewHolder(this);
			convertView = inflater.inflate(layoutResId, null);
			holder.coverView = (ImageView) convertView.findViewById(IdRes.ivSearchRstCover);
			holder.titleView = (TextView) convertView.findViewById(IdRes.tvSearchRstTitle);
			holder.authorView = (TextView) convertView.findViewById(IdRes.tvSearchRstAuthor);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}

	/**
	 * Protected, so a subclass can change how one row is filled while keeping getView's recycling.
	 */
	protected void bindView(int position, VideoViewHolder holder) {
		PlayListCallback listCallBack = (PlayListCallback) items.get(position).get("videoInfo"); 
		// A map without a "videoInfo" entry leaves the row's views as they were last bound.
		if(listCallBack != null){
			holder.titleView.setText(listCallBack.getTitle());
			holder.authorView.setText("主讲人：" + listCallBack.getSpeaker());
			String coverPath = CachePaths.resourcePath(listCallBack.getCoverUrl());
			Bitmap bitmap = imageCache.getBitmap(coverPath);
			if(bitmap != null) {
				holder.coverView.setImageBitmap(bitmap);
				holder.coverView.setBackgroundResource(DrawableRes.video_cover_bg);
			}else {
				// On a miss the stale image from a recycled row is cleared so that only the
				// loading background shows.
				holder.coverView.setBackgroundResource(DrawableRes.video_loading_cover);
				holder.coverView.setImageDrawable(null);
			}
		}
	}

}
