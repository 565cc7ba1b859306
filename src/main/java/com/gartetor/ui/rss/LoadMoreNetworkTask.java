/*
 * Loads further pages and also reports the network state: a cached-without-network toast when
 * pages remain and the device is offline, or a no-network toast on a null result.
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

class LoadMoreNetworkTask extends AsyncCallback{

	private List<RssChannelItemInfo> items;
	final RssChannelContentActivity activity;
	
	LoadMoreNetworkTask(RssChannelContentActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute() {
		items = new ArrayList<RssChannelItemInfo>();
	}
	
	@Override
	public void onUpdateProgress(Object data) {
		activity.addItem(items, data);
	}

	@Override
	public void onPostExecute(Object data) {
		if(activity.finishing){
			return ;
		}
		// The batch is appended before the result is checked, even when it is empty or the result
		// is null.
		activity.appendItems(items);
		LoadResult result = (LoadResult)data;
		if(result != null){
			// More pages remain when the page count exceeds pageIndex, so loadingMore is cleared;
			// a positive count not above pageIndex means the last page was reached.
			if(result.getPageCount() > activity.pageIndex){
				activity.loadingMore = false;
				if(!NetworkUtils.isNetworkAvailable(activity.context)){
					ToastUtil.showToastById(activity.context, R.string.message_cache_without_network);
				}
			}else if(result.getPageCount() > 0){
				activity.noMoreItems = true;
			}
		}else{
			activity.pageIndex--;
			if(!NetworkUtils.isNetworkAvailable(activity.context)){
				ToastUtil.showToastById(activity.context, R.string.message_no_network);
			}
		}
		activity.footerMoreLayout.setVisibility(View.GONE);
	}
	
}
