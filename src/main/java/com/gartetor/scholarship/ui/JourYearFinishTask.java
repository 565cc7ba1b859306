/*
 * Finishes JourYearActivity with ActivityTransition's exit animation when onBackGesture is invoked
 * through the BaseAsyncTask base.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class JourYearFinishTask extends BaseAsyncTask{

    final JourYearActivity activity;

    JourYearFinishTask(JourYearActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBackGesture() {
        ActivityTransition.finishWithAnimation(activity);
    }
}
