/*
 * Reloads the channel list from scratch: the adapter is emptied before the work starts, progress
 * values are collected through addItemAndCacheFile, and the batch is appended at the end.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.task.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

class RefreshClearTask extends AsyncCallback{

	private List<RssChannelItemInfo> items;
	final RssChannelContentActivity activity;
	
	RefreshClearTask(RssChannelContentActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {
		activity.listAdapter.clear();
		items = new ArrayList<RssChannelItemInfo>();
	}

	@Override
	public void onPostExecute(Object data) {
		if(activity.finishing){
			return;
		}
		activity.appendItems(items);
		LoadResult result = (LoadResult)data;
		// loadingMore is cleared whatever the result, but the wait view is hidden only when the
		// result reports at least one item.
		activity.loadingMore = false;
		if(result != null){
			if(result.getItemCount() > 0){
				activity.waitView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onUpdateProgress(Object data) {
		activity.addItemAndCacheFile(items, data);
	}

}
