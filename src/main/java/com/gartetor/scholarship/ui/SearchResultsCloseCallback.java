/*
 * Task tied to SearchResultsActivity whose onBackGesture callback finishes that activity. The
 * context goes on to BaseAsyncTask.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class SearchResultsCloseCallback extends BaseAsyncTask {

	final SearchResultsActivity activity;
	
	SearchResultsCloseCallback(SearchResultsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onBackGesture() {
		activity.finish();
	}
}
