/*
 * Callback for loading a catalog page: each progress update goes to OpdsSiteActivity.fillResults
 * for this page's CatalogViews. On completion the adapter is refreshed and the holder's container
 * is hidden.
 */
package com.gartetor.opds;

import android.view.View;

import com.gartetor.helper.Logger;
import com.gartetor.task.AsyncCallback;

class OpdsSiteProgressCallback extends AsyncCallback {

	private final CatalogViews holder;
	final OpdsSiteActivity activity;

	OpdsSiteProgressCallback(OpdsSiteActivity activity, CatalogViews holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onUpdateProgress(Object obj) {
		activity.fillResults(holder, obj);
	}

	@Override
	public void onPostExecute(Object result) {
		holder.adapter.notifyDataSetChanged();
		if (this.activity.opdsFeed.getNextLink() != null) {
			Logger.log(this.activity.logTag, "has more data : " + this.activity.opdsFeed.getNextLink().getHref());
			
			// needsRefresh is cleared only when the feed has a next link; otherwise it keeps its
			// earlier value.
			holder.needsRefresh = false;
		}
		
		holder.container.setVisibility(View.GONE);
	}
}
