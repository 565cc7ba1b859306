/*
 * Extends BaseAsyncTask, built on the given context, only to handle the back gesture, which closes
 * RssDownloadSettingsActivity through ActivityTransition.finishWithAnimation.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class RssDownloadSettingsTask extends BaseAsyncTask {
    final RssDownloadSettingsActivity activity;

    RssDownloadSettingsTask(RssDownloadSettingsActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onBackGesture() {
        ActivityTransition.finishWithAnimation(activity);
    }
}
