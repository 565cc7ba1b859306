/*
 * Handler for SearchResultsActivity that applies loader messages. Message 2 clears the list and
 * shows progress before a new search, and 0 adds the first page. Message 3 asks for the next page
 * when more remain, and 4 adds a further page. Messages 5 and 7 both close the progress dialog and
 * toast the carried text. It changes the activity's results, pageNumber and loadingMore fields
 * directly.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

class SearchResultsHandler extends Handler {

	final SearchResultsActivity activity;
	
	SearchResultsHandler(SearchResultsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {

		switch (msg.what) {
		
			case 0: 
				activity.waitProgress.setVisibility(View.GONE);
				// appendResults empties msg.obj, so downloadMissingFiles must get the list before
				// that call.
				if (activity.isSearching) {
					activity.downloadMissingFiles((ArrayList<Map<String, Object>>) msg.obj);
				}
				appendResults((ArrayList<Map<String, Object>>) msg.obj);
				activity.hitCountText.setText(String.format(activity.getResources().getString(
						com.gartetor.scholarship.StringRes.search_result_count), activity.totalCount));
				activity.hitCountLayout.setVisibility(View.VISIBLE);
				activity.listView.setHeaderDividersEnabled(true);
				activity.resultAdapter.notifyDataSetChanged();
				
				if (activity.totalCount == 0) {
					ToastUtil.showToast(activity, "未找到相关内容");
				}
				
				updateLoadMoreState();
				break;
				
			case 3: 
				// Example: with totalCount 45 and 20 results loaded, pageNumber goes up and a
				// load-more starts; with 45 loaded nothing happens.
				if (hasMoreItems()) {
					activity.pageNumber += 1;
					activity.loadResults(true);
				}
				break;
				
			case 2: 
				activity.waitProgress.setVisibility(View.VISIBLE);
				activity.results.clear();
				activity.resultAdapter.notifyDataSetChanged();
				break;
				
			case 1: 
				activity.resultAdapter.notifyDataSetChanged();
				break;
				
			case 4:
				if (activity.isSearching) {
					activity.downloadMissingFiles((ArrayList<Map<String, Object>>) msg.obj);
				}
				appendResults((ArrayList<Map<String, Object>>) msg.obj);
				activity.moreWaitLayout.setVisibility(View.GONE);
				if (activity.totalCount <= activity.results.size()) {
					activity.footerView.setVisibility(View.GONE);
				}
				// With no results and no network, the page number raised by message 3 is taken
				// back, so the next request retries that page.
				if (activity.totalCount == 0 && !NetworkUtils.isNetworkAvailable(activity)) {
					activity.pageNumber--;
					ToastUtil.showNoNetworkToast(activity);
				}
				activity.resultAdapter.notifyDataSetChanged();
				
				updateLoadMoreState();
				break;
				
			case 5:
				if (activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				ToastUtil.showToast(activity, (String)msg.obj);
				break;
				
			case 7:
				if (activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				ToastUtil.showToast(activity, (String)msg.obj);
				break;
		}
	
	}
	
	/**
	 * loadingMore ends up true only when every counted result is loaded and the count is non-zero.
	 * With totalCount 0 it is always false.
	 */
	private void updateLoadMoreState() {
		if (hasMoreItems()) {
			activity.loadingMore = false;
		} else {
			activity.loadingMore = true;
		}
		if (activity.totalCount == 0) {
			activity.loadingMore = false;
		}
	}
	
	private boolean hasMoreItems() {
		return activity.totalCount > activity.results.size();
	}
	
	/**
	 * Copies the page into results, then clears the passed list so the message no longer holds the
	 * items; null is ignored.
	 */
	private void appendResults(ArrayList<Map<String, Object>> items) {
		if (items != null) {
			activity.results.addAll(items);
			items.clear();
		}
	}
	
}
