/*
 * Completes a channel add started by AddChannelClickListener once the ChannelCollectionTask posts
 * its result, moving the row from the adding state to the added one and telling the adapter's
 * channel listener, if one is set.
 */
package com.gartetor.ui.contentcenter;

import android.widget.TextView;

import com.gartetor.database.AppSettings;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.task.AsyncCallback;

class AddChannelCallback extends AsyncCallback {
	final AddChannelClickListener parent;
	private final RssChannelInfo channelInfo;
	private final TextView statusView;

	AddChannelCallback(AddChannelClickListener parent, RssChannelInfo channelInfo, TextView statusView) {
		this.parent = parent;
		this.channelInfo = channelInfo;
		this.statusView = statusView;
	}

	@Override
	public void onPostExecute(Object datas) {
		// The task's result is not read, so these steps run whatever the task returns.
		channelInfo.setAddState(2);
		statusView.setText(com.res.Strings.added);
		AppSettings.saveChannelUpdateTime(parent.adapter.context, System.currentTimeMillis());
		if (parent.adapter.getChannelListener() != null) {
			parent.adapter.getChannelListener().onChannelAdded(channelInfo);
		}
	}
}
