/*
 * Loads the next page of the channel list: progress values go through addItemAndCacheFile with a
 * fresh batch, and onPostExecute appends it, adjusts paging flags and shows a network toast when
 * the device is offline.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.R;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.task.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

class LoadMoreTask extends AsyncCallback{

	private List<RssChannelItemInfo> items;
	final RssChannelContentActivity activity;
	
	LoadMoreTask(RssChannelContentActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		items = new ArrayList<RssChannelItemInfo>();
	}
	
	@Override
	public void onUpdateProgress(Object data) {
		activity.addItemAndCacheFile(items, data);
	}

	@Override
	public void onPostExecute(Object data) {
		if(activity.finishing){
			return ;
		}
		activity.appendItems(items);
		LoadResult result = (LoadResult)data;
		if(result != null){
			// Example: pageIndex 2 with a page count of 4 clears loadingMore; a page count of 2
			// sets noMoreItems and leaves loadingMore set.
			if(result.getPageCount() > activity.pageIndex){
				activity.loadingMore = false;
				if(!NetworkUtils.isNetworkAvailable(activity.context)){
					ToastUtil.showToastById(activity.context, R.string.message_cache_without_network);
				}
			}else if(result.getPageCount() > 0){
				activity.noMoreItems = true;
			}
		}else{
			// Unlike the quiet and cache variants, a null result here also clears loadingMore
			// besides stepping pageIndex back.
			activity.pageIndex--;
			activity.loadingMore = false;
			if(!NetworkUtils.isNetworkAvailable(activity.context)){
				ToastUtil.showToastById(activity.context, R.string.message_no_network);
			}
		}
		activity.footerMoreLayout.setVisibility(View.GONE);
		Logger.log("RssChannelContentActivity", "loadMoreRssChannelContentOnLine onPostExecute");
	}
	
}
