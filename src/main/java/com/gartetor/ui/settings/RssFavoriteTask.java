/*
 * Binds a BaseAsyncTask, created with the given context, to RssFavoriteActivity, which it keeps in
 * the activity field.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

/**
 * onForwardGesture keeps the base class behaviour unchanged.
 */
class RssFavoriteTask extends BaseAsyncTask {
    final RssFavoriteActivity activity;

    RssFavoriteTask(RssFavoriteActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public boolean onForwardGesture() {
        return super.onForwardGesture();
    }
}
