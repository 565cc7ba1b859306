/*
 * Handles the pull-to-refresh load: progress values are collected with addItem, and onPostExecute
 * picks a status message, hides the wait view, resets loading and appends a non-empty batch, then
 * completes the refresh gesture.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.R;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.task.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

class RefreshContentTask extends AsyncCallback{

	private List<RssChannelItemInfo> items;
	final RssChannelContentActivity activity;
	
	RefreshContentTask(RssChannelContentActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		items = new ArrayList<RssChannelItemInfo>();
	}

	@Override
	public void onPostExecute(Object data) {
		// When the activity is finishing, the refresh gesture and loadingOnline are left as they
		// are.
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
		activity.loadingMore = false;
		activity.waitView.setVisibility(View.GONE);
		// An empty batch skips resetLoading and appendItems, leaving the current rows in place.
		if(items.size() > 0){
			activity.resetLoading();
			activity.appendItems(items);
		}
		if(activity.listView.isRefreshing()){
			activity.listView.onRefreshComplete();
		}
		activity.loadingOnline = false;
	}
	
	@Override
	public void onUpdateProgress(Object data) {
		activity.addItem(items, data);
	}

}
