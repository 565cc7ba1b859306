/*
 * Keeps one history row's views, found once in SearchHistoryAdapter.getView and stored as the
 * row's tag for reuse.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SearchHistoryViewHolder{

	final SearchHistoryAdapter adapter;
	
	public TextView keyword;
	public ImageView image = null;
	public ImageView deleteButton = null;
	public View row = null;

	public SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
