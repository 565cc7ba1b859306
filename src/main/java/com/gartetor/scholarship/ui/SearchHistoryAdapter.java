/*
 * List adapter that shows one keyword per search history entry and reports row clicks to a single
 * SearchHistoryListener. getView reuses rows through a SearchHistoryViewHolder tag. Each bound row
 * gets a fresh click listener that carries that row's entry.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.scholarship.document.SearchHistoryInfo;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SearchHistoryInfo> items;
	
	/**
	 * Read at click time, so a listener set after rows are bound still gets their clicks. While it
	 * is null, clicks are ignored.
	 */
	SearchHistoryListener listener = null;
	
	public SearchHistoryAdapter(Context context, List<SearchHistoryInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SearchHistoryViewHolder holder;
		if (convertView == null) {
			holder = new SearchHistoryViewHolder(this);
			convertView = inflater.inflate(
					com.gartetor.scholarship.LayoutRes.search_history_keyword_item, null);
			holder.keyword = (TextView) convertView.findViewById(
					com.gartetor.scholarship.IdRes.text);
			holder.deleteButton = (ImageView) convertView.findViewById(
					com.gartetor.scholarship.IdRes.img_delete);
			holder.image = (ImageView) convertView.findViewById(
					com.gartetor.scholarship.IdRes.image);
			holder.row = convertView.findViewById(
					com.gartetor.scholarship.IdRes.rl);
			convertView.setTag(holder);
		} else {
			holder = (SearchHistoryViewHolder) convertView.getTag();
		}
		
		SearchHistoryInfo searchHistoryInfo = items.get(position);
		// A new listener on every bind is needed because a recycled row must report its current
		// entry, not the one it showed before.
		holder.row.setOnClickListener(new SearchHistoryClickListener(this, searchHistoryInfo));
		holder.keyword.setText(searchHistoryInfo.getKeyword());		
		return convertView;
	}
	
	public void setListener(SearchHistoryListener listener) {
		this.listener = listener;
	}
}
