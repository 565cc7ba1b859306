/*
 * Runnable that switches the activity to a given channel. It sets currentChannel first, then
 * selects the tab at indexOfChannel() in the select bar, then refreshes the search hint.
 */
package com.gartetor.scholarship.ui;

class SelectChannelRunnable implements Runnable {
    final ResourceChannelActivity activity;
    private final int channel;

    SelectChannelRunnable(ResourceChannelActivity resourcechannelactivity, int i) {
        super();
        activity = resourcechannelactivity;
        channel = i;
    }

    @Override
    public void run() {
        activity.currentChannel = channel;
        activity.selectBar.selectTab(activity.indexOfChannel());
        activity.updateSearchHint();
    }
}
