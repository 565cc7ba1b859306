/*
 * On a back gesture, animates the activity back one page, but only when its page stack holds more
 * than one page.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class DelayedLoadTask extends BaseAsyncTask {
	final ContentCenterResourceActivity activity;

	DelayedLoadTask(ContentCenterResourceActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onBackGesture() {
		if (activity.pageStack.size() > 1) {
			activity.animatePage(false);
		}
	}
}
