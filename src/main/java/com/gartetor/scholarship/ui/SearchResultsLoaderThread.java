/*
 * Background fetch for SearchResultsActivity. A first-page load posts message 2 before calling
 * fetchResults. The result goes out as message 0, or as 4 for a load-more, unless
 * setCancelled(true) was called first.
 */
package com.gartetor.scholarship.ui;

import java.util.ArrayList;
import java.util.Map;

class SearchResultsLoaderThread extends Thread {

	final SearchResultsActivity activity;
	private boolean loadMore = false;
	private boolean cancelled = false;
	
	public SearchResultsLoaderThread(SearchResultsActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}
	
	@Override
	public void run() {
		if (!loadMore) {
			activity.handler.obtainMessage(2).sendToTarget();
		}
		ArrayList<Map<String, Object>> newResults = new ArrayList<Map<String,Object>>();
		newResults = activity.fetchResults();
		
		// Cancellation is only checked after fetchResults returns, so a cancelled thread still
		// runs the fetch.
		if (!getCancelled()) {
			if (loadMore) {
				activity.handler.obtainMessage(4, newResults).sendToTarget();
			} else {
				activity.handler.obtainMessage(0, newResults).sendToTarget();
			}
		}
	}
	
	public boolean getCancelled() {
		return cancelled;
	}
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
}
