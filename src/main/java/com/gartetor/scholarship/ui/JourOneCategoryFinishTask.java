/*
 * Finishes JourOneCategoryActivity with ActivityTransition's exit animation when onBackGesture is
 * invoked through the BaseAsyncTask base.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class JourOneCategoryFinishTask extends BaseAsyncTask{

    final JourOneCategoryActivity activity;
    
    JourOneCategoryFinishTask(JourOneCategoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBackGesture() {
        ActivityTransition.finishWithAnimation(activity);
    }
}
