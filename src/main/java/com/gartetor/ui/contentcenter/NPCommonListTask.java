package com.gartetor.ui.contentcenter;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

/**
 * Gesture handler of the list screen: a back swipe closes it through finishWithResult, as the back
 * key does.
 */
class NPCommonListTask extends BaseAsyncTask {

    final NPCommonListFragmentActivity activity;

    NPCommonListTask(NPCommonListFragmentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBackGesture() {
        this.activity.finishWithResult();
    }
}
