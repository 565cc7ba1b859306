/*
 * Callback pair for the start and the end of a refresh.
 */
package com.gartetor.widget;

public interface RefreshStateListener {

	void onRefresh();
	
	void onRefreshFinished();
	
}
