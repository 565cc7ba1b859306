/*
 * Finishes JourOneCategoryInfoActivity with ActivityTransition's exit animation whenever
 * onBackGesture is invoked through the BaseAsyncTask base.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class JourOneCategoryInfoFinishTask extends BaseAsyncTask{
    
    final JourOneCategoryInfoActivity activity;

    JourOneCategoryInfoFinishTask(JourOneCategoryInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBackGesture() {
        ActivityTransition.finishWithAnimation(activity);
    }   
}
