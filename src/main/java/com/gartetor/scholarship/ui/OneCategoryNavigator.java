/*
 * Gesture hook for the one-category screen: a back gesture finishes the activity with a transition
 * animation, and forward gestures keep the base class behaviour.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class OneCategoryNavigator extends BaseAsyncTask {
    final OneCategoryInfoAcitvity activity;

    OneCategoryNavigator(OneCategoryInfoAcitvity onecategoryinfoacitvity, Context context) {
        super(context);
        activity = onecategoryinfoacitvity;
    }

    @Override
    public void onBackGesture() {
        ActivityTransition.finishWithAnimation(activity);
    }
}
