/*
 * Async callback that redraws the catalog page's list adapter once its work completes, ignoring
 * the result argument.
 */
package com.gartetor.opds;

import com.gartetor.task.AsyncCallback;

class AdapterRefreshTask extends AsyncCallback {
	final OpdsSiteActivity activity;
	private final CatalogViews holder;

	AdapterRefreshTask(OpdsSiteActivity activity, CatalogViews holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onPostExecute(Object arg) {
		holder.adapter.notifyDataSetChanged();
	}
}
