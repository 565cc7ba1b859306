/*
 * Runnable that calls fullScroll on the activity's select bar with the fixed value 17.
 */
package com.gartetor.scholarship.ui;

class ScrollTopRunnable implements Runnable {
    final ResourceChannelActivity activity;

    ScrollTopRunnable(ResourceChannelActivity resourcechannelactivity) {
        super();
        activity = resourcechannelactivity;
    }

    @Override
    public void run() {
        activity.selectBar.fullScroll(17);
    }
}
