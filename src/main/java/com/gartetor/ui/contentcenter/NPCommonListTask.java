package com.gartetor.ui.contentcenter;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

/**
 * Background task whose completion is handed back to the owning activity through handleTaskDone().
 */
class NPCommonListTask extends BaseAsyncTask {

    final NPCommonListFragmentActivity activity;

    NPCommonListTask(NPCommonListFragmentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onTaskDone() {
        this.activity.handleTaskDone();
    }
}
