/*
 * Runs initStyleSelector from the RadioGroup's queue, where onCreate posts it.
 */
package com.gartetor.ui.settings;

class StyleInitRunnable implements Runnable {
    final SettingsActivity activity;

    StyleInitRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initStyleSelector();
    }
}
