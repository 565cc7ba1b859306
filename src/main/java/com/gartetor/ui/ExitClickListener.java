/*
 * Dialog button handler that shuts the app down: it calls stopAllServices on the BaseApplication,
 * finishes MainActivity, cancels its notification and then sets the hold and alpha_out exit
 * animation.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

import com.app.R;
import com.gartetor.BaseApplication;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseApplication app = (BaseApplication) activity.getApplication();
        app.stopAllServices();
        activity.finish();
        activity.cancelNotification();
        activity.overridePendingTransition(R.anim.hold, R.anim.alpha_out);
    }
}
