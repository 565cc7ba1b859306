/*
 * Callbacks ChannelListAdapter2 fires when a row's channel is added or removed.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.RssChannelInfo;

public interface ChannelActionListener2 {
	void onChannelAdded(RssChannelInfo channel);

	void onChannelRemoved(RssChannelInfo channel);
}
