/*
 * Callback by which the pull-to-refresh views ask their owner to reload; it is called from touch
 * handling on the UI thread.
 */
package com.gartetor.widget;

/**
 * Told by PullToRefreshListView and PullToRefreshGridView when the user pulled far enough and let
 * go. The view shows its refreshing header until onRefreshComplete is called.
 */
public interface RefreshListener {

	public void onRefresh();
}
