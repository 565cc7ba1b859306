/*
 * When its asynchronous work ends, redraws the video result list so rows rebind against the
 * current data and cache; the result is ignored.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.task.AsyncCallback;

 class VideoSearchTask extends AsyncCallback{
	
	final SearchVideoActivity activity;
	
	VideoSearchTask(SearchVideoActivity searchableActivity) {
		activity = searchableActivity;
	}



	@Override
	public void onPostExecute(Object result) {
		activity.adapter.notifyDataSetChanged();
	}

}
