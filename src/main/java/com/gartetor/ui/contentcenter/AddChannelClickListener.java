/*
 * Handles a tap on a channel row's add button. It swaps the button for a status text showing the
 * adding string, marks the channel with add state 1, and starts a ChannelCollectionTask on that
 * one channel. The task's AddChannelCallback later sets state 2 and the added text.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.logic.ChannelCollectionTask;

class AddChannelClickListener implements View.OnClickListener {
	final AreaChannelAdapter adapter;
	private final RssChannelInfo channelInfo;
	private final TextView statusText;
	private final ImageButton addButton;

	AddChannelClickListener(AreaChannelAdapter adapter, TextView statusText, ImageButton addButton, RssChannelInfo channelInfo) {
		this.adapter = adapter;
		this.statusText = statusText;
		this.addButton = addButton;
		this.channelInfo = channelInfo;
	}

	@Override
	public void onClick(View v) {
		statusText.setVisibility(View.VISIBLE);
		addButton.setVisibility(View.GONE);
		statusText.setText(com.res.Strings.adding);
		// status = 1 adding
		channelInfo.setAddState(1);
		ChannelCollectionTask task = new ChannelCollectionTask(adapter.context, adapter.getDownloadManager());
		// The listener is set before execute, so the callback is in place when the task posts its
		// result.
		task.setListener(new AddChannelCallback(this, channelInfo, statusText));
		task.execute(new RssChannelInfo[] { channelInfo });

		// The subscribe action is logged as soon as the task starts, not when it finishes.
		ActionLogger.addSubscribe(adapter.context);
	}
}
