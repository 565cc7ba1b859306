/*
 * Passes a finished add from ChannelAddClickListener2 on to the adapter's listener, if one is set.
 * The task's result is ignored, and the row was already marked added.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.task.AsyncCallback;

class ChannelAddCallback extends AsyncCallback {
	final ChannelAddClickListener2 parent;
	private final RssChannelInfo channelInfo;

	ChannelAddCallback(ChannelAddClickListener2 parent, RssChannelInfo channelInfo) {
		this.parent = parent;
		this.channelInfo = channelInfo;
	}

	@Override
	public void onPostExecute(Object datas) {
		if (parent.adapter.listener != null) {
			parent.adapter.listener.onChannelAdded(channelInfo);
		}
	}
}
