/*
 * Completes an add started by ChannelAddClickListener. When the task finishes, it marks the
 * channel added, swaps the button icon and notifies the adapter's listener.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;

import com.app.R;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.task.AsyncCallback;

class ChannelDownloadCallback extends AsyncCallback {

    final ChannelAddClickListener parent;
    private final RssChannelInfo channel;
    private final ImageButton button;

    ChannelDownloadCallback(
            ChannelAddClickListener parent,
            RssChannelInfo channel,
            ImageButton button) {
        this.parent = parent;
        this.channel = channel;
        this.button = button;
    }

    @Override
    public void onPostExecute(Object result) {
        // Sets state 2 whatever the task returned, so the next tap on this button removes the
        // channel.
        channel.setAddState(2);
        button.setImageResource(R.drawable.rss_offline_downloading_done);

        if (parent.adapter.channelListener != null) {
            parent.adapter.channelListener.onChannelAdded(channel);
        }
    }
}
