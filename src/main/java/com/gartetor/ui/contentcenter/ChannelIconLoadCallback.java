/*
 * Refreshes the channel list after an icon fetch finishes, so rows can redraw with the new icon.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.task.AsyncCallback;

class ChannelIconLoadCallback extends AsyncCallback {

    final ChannelListLoadCallback callback;

    ChannelIconLoadCallback(ChannelListLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        callback.fragment.adapter.notifyDataSetChanged();
    }
}
