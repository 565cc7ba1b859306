package com.gartetor.scholarship.ui;

import com.gartetor.task.AsyncCallback;

/**
 * Callback that refreshes the list adapter of its channel once the async work finishes: the video
 * adapter for the video channel, or the book adapter for every other channel.
 */
class ChannelNotifyTask extends AsyncCallback {
    final ResourceChannelActivity activity;
    private final int channel;

    ChannelNotifyTask(ResourceChannelActivity resourcechannelactivity, int i) {
        super();
        activity = resourcechannelactivity;
        channel = i;
    }

    @Override
    public void onPostExecute(Object obj) {
    	if (channel != ResourceChannelActivity.TYPE_VIDEO) {
            activity.bookAdapter.notifyDataSetChanged();
        } else {
        	activity.videoAdapter.notifyDataSetChanged();
        }
    }
}
