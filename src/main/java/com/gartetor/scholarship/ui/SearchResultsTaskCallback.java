/*
 * After the task completes, refreshes the results list by notifying the activity's adapter; the
 * task's result itself is ignored.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.task.AsyncCallback;

class SearchResultsTaskCallback extends AsyncCallback {

	final SearchResultsActivity activity;
	
	SearchResultsTaskCallback(SearchResultsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPostExecute(Object result) {
		activity.resultAdapter.notifyDataSetChanged();
	}
}
