/*
 * Handles two message codes for AboutSuperlibActivity on the handler's thread: 0 sets its checking
 * flag, and 1 clears the flag and then calls checkUpdate.
 */
package com.gartetor.ui.settings;

import android.os.Handler;
import android.os.Message;

class AboutSuperlibHandler extends Handler {
    final AboutSuperlibActivity activity;

    AboutSuperlibHandler(AboutSuperlibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other code is ignored.
        switch (msg.what) {
            case 0:
                activity.checking = true;
                break;
            case 1:
                activity.checking = false;
                activity.checkUpdate();
                break;
        }
    }
}
