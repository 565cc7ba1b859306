/*
 * Callback for channels being added to or removed from the collection.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.RssChannelInfo;

public interface ChannelActionListener {
    void onChannelAdded(RssChannelInfo channel);

    void onChannelRemoved(RssChannelInfo channel);
}
