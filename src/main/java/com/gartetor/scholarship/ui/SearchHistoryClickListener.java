/*
 * Row click handler that passes its fixed history entry to the adapter's listener. The listener is
 * read at click time, and the call is skipped while it is null.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.document.SearchHistoryInfo;

class SearchHistoryClickListener implements View.OnClickListener {

	final SearchHistoryAdapter adapter;
	private final SearchHistoryInfo item;
	
	SearchHistoryClickListener(SearchHistoryAdapter adapter, SearchHistoryInfo item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View arg0) {
		if (adapter.listener != null) {
			adapter.listener.onHistoryItemClick(item);
		}
	}
}
