/*
 * Gives SettingsActivity's GestureDetector a BaseAsyncTask whose forward gesture handler does
 * nothing and returns false.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class SettingsGestureListener extends BaseAsyncTask {
    final SettingsActivity activity;

    SettingsGestureListener(SettingsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean onForwardGesture() {
        //do nothing
        return false;
    }
}
