/*
 * Listens to the first cached-page load of a channel. Before the load runs it clears the
 * activity's list adapter and starts an empty buffer, each progress value goes into that buffer
 * through the activity's addItem, and on completion the buffer is handed to showItems.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.task.AsyncCallback;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;

import java.util.ArrayList;
import java.util.List;

class ChannelContentTask extends AsyncCallback {
	
	final RssChannelContentActivity activity;
	private List<RssChannelItemInfo> items;
	
	ChannelContentTask(RssChannelContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		activity.listAdapter.clear();
		items = new ArrayList<RssChannelItemInfo>();
	}
	
	@Override
	public void onPostExecute(Object result) {
		// Once finishWithResult has set finishing, results are dropped because the activity is
		// already closing.
		if (activity.finishing) {
			return;
		}
		activity.showItems(items);
		LoadResult loadResult = (LoadResult)result;
		activity.loadingMore = false;

		// The wait spinner is hidden only when the load reports at least one item; on a null
		// result or a zero count it stays visible.
		if (loadResult != null && loadResult.getCount() > 0) {
			activity.waitView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onUpdateProgress(Object value) {
		activity.addItem(items, value);
	}

}
