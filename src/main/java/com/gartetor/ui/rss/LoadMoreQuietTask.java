/*
 * Loads further pages without any toast, passing each progress value and the batch to
 * addItemAndCacheFile; onPostExecute appends the batch, updates paging state from the LoadResult
 * and hides the footer.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.task.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

class LoadMoreQuietTask extends AsyncCallback{

	private List<RssChannelItemInfo> items;
	final RssChannelContentActivity activity;
	
	LoadMoreQuietTask(RssChannelContentActivity activity){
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
			if(result.getPageCount() > activity.pageIndex){
				activity.loadingMore = false;
			}else if(result.getPageCount() > 0){
				activity.noMoreItems = true;
			}
		}else{
			// On a null result pageIndex steps back by one while loadingMore keeps its value.
			activity.pageIndex--;
		}
		activity.footerMoreLayout.setVisibility(View.GONE);
	}
	
}
