/*
 * Gesture-aware task for RssDownloadActivity; it keeps a reference to that activity and leaves
 * forward-gesture handling entirely to BaseAsyncTask.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class RssDownloadTask extends BaseAsyncTask {
	
	final RssDownloadActivity activity;
	
	RssDownloadTask(RssDownloadActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	/**
	 * Returns BaseAsyncTask's forward gesture result unchanged.
	 */
	@Override
	public boolean onForwardGesture() {
		boolean result = super.onForwardGesture();
		return result;
	}
}
