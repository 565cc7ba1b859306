/*
 * Toggles a channel's subscription from its row button, where add state 2 means added. A tap on an
 * added channel resets it to 0, restores the add icon, deletes the record through the adapter's
 * CollectionDao for the current school id and username, and tells the listener. Any other state
 * sets 2 at once and runs a ChannelCollectionTask whose ChannelAddCallback reports later.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ImageButton;

import com.gartetor.database.AppSettings;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.ChannelCollectionTask;
import com.gartetor.school.UserPrefs;

class ChannelAddClickListener2 implements View.OnClickListener {
	final ChannelListAdapter2 adapter;
	private final RssChannelInfo channelInfo;
	private final ImageButton addButton;

	ChannelAddClickListener2(ChannelListAdapter2 adapter, RssChannelInfo channelInfo, ImageButton addButton) {
		this.adapter = adapter;
		this.channelInfo = channelInfo;
		this.addButton = addButton;
	}

	@Override
	public void onClick(View v) {
		if (channelInfo.getAddState() == 2) {
			channelInfo.setAddState(0);
			addButton.setImageResource(com.res.Drawables.channel_btn_add);
			if (adapter.dataHelper != null) {
				int schollId = UserPrefs.getSchoolId(v.getContext());
				String username = UserPrefs.getUsername(v.getContext());
				adapter.dataHelper.delete(channelInfo.getChannelId(), schollId, username);
			}
			if (adapter.listener != null)
				adapter.listener.onChannelRemoved(channelInfo);
		} else {
			channelInfo.setAddState(2);
			addButton.setImageResource(com.res.Drawables.rss_offline_downloading_done);
			ChannelCollectionTask task = new ChannelCollectionTask(adapter.context, adapter.dataHelper);
			task.setListener(new ChannelAddCallback(this, channelInfo));
			task.execute(new RssChannelInfo[] { channelInfo });
		}
		// Both branches record the current time as the channel update time.
		AppSettings.saveChannelUpdateTime(adapter.context, System.currentTimeMillis());
	}
}
