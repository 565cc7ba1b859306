/*
 * Callback for a tapped search history entry, given the entry itself.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.document.SearchHistoryInfo;

public interface SearchHistoryListener {
	
	public void onHistoryItemClick(SearchHistoryInfo info);
}
