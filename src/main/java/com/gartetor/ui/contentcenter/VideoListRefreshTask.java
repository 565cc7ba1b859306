/*
 * Callback whose only job, once its task completes, is to notify the video activity's channel
 * adapter that its data changed.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.task.AsyncCallback;

class VideoListRefreshTask extends AsyncCallback {
    final ContentCenterVideoActivity activity;

    VideoListRefreshTask(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}


	@Override
    public void onPostExecute(Object result) {
    	activity.channelAdapter.notifyDataSetChanged();
    }
}
