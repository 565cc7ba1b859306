/*
 * Callback that ResourceAddClickListener attaches to the task saving an RSS channel; when
 * onPostExecute runs, it reports the channel as added through the adapter's listener, if one is
 * set.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.task.AsyncCallback;
import com.gartetor.document.RssChannelInfo;

class ChannelSubscribeTask extends AsyncCallback {
    final ResourceAddClickListener clickListener;
	private final RssChannelInfo channelInfo;

    ChannelSubscribeTask(ResourceAddClickListener clickListener,
			RssChannelInfo channelInfo) {
		this.clickListener = clickListener;
		this.channelInfo = channelInfo;
	}

	@Override
    public void onPostExecute(Object result) {
    	if (clickListener.adapter.actionListener != null) {
			clickListener.adapter.actionListener.onResourceAdded(clickListener.adapter.sourceId, channelInfo);
		}
    }
}
