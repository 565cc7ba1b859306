/*
 * Refreshes the MainActivity's user info whenever a broadcast arrives, but skips the refresh while
 * that activity's paused flag is set.
 */
package com.gartetor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ConnectivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.paused) {
            return;
        }
        activity.updateUserInfo();
    }
}
