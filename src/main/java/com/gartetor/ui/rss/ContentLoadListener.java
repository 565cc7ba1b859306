/*
 * Handles an online channel load. onPreExecute starts an empty batch, which must exist before the
 * other callbacks run. onUpdateProgress passes each value with that batch to the activity.
 * onPostExecute picks a status message, appends the batch and clears the activity's loading state.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.R;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

class ContentLoadListener implements TaskListener{

	private List<RssChannelItemInfo> items;
	final RssChannelContentActivity activity;
	
	ContentLoadListener(RssChannelContentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {
		items = new ArrayList<RssChannelItemInfo>();
	}

	@Override
	public void onPostExecute(Object data) {
		// If the activity is finishing, no message is shown and nothing is reset, the loading
		// flags included.
		if(activity.finishing){
			return;
		}
		LoadResult result = (LoadResult)data;
		if(result != null){
			if(result.getPageCount() > 0){
				if(!NetworkUtils.isNetworkAvailable(activity.context)){
					ToastUtil.showToastById(activity.context, R.string.message_cache_without_network);
				}
			}else if(result.getPageCount() <= 0 && result.getItemCount() > 0){	
				ToastUtil.showNoNetworkToast(activity.context);
			}else if(result.getItemCount() == 0 && activity.listAdapter.getCount() == 0){
				ToastUtil.showToastById(activity.context, R.string.message_no_data);
			}
		}else{
			if(!NetworkUtils.isNetworkAvailable(activity.context)){
				ToastUtil.showToastById(activity.context, R.string.message_no_network);
			}
		}
		if(items.size() > 0){
			// Only a non-empty batch triggers resetLoading and then appendItems, in that order; an
			// empty batch leaves the list as it is.
			activity.resetLoading();
			activity.appendItems(items);
		}
		activity.loadingMore = false;
		activity.waitView.setVisibility(View.GONE);
		if(activity.listView.isRefreshing()){
			activity.listView.onRefreshComplete();
		}
		activity.loadingOnline = false;
		Logger.log("RssChannelContentActivity", "loadRssChannelContentOnLine onPostExecute");
	}

	@Override
	public void onUpdateProgress(Object data) {
		activity.addItemAndCacheFile(items, data);
	}
}
