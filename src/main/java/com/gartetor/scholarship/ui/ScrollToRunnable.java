/*
 * Runnable that, when run, calls fullScroll on the activity's select bar with the value given at
 * construction.
 */
package com.gartetor.scholarship.ui;

class ScrollToRunnable implements Runnable {
    final ResourceChannelActivity activity;
    private final int position;

    ScrollToRunnable(ResourceChannelActivity resourcechannelactivity, int i) {
        super();
        activity = resourcechannelactivity;
        position = i;
    }

    @Override
    public void run() {
        activity.selectBar.fullScroll(position);
    }
}
