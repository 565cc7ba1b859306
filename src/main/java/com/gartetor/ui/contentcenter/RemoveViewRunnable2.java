/*
 * Removes one view from the activity's contentContainer when run, so the removal can be posted
 * instead of done inline.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

class RemoveViewRunnable2 implements Runnable {
	final ContentCenterResourceActivity activity;
	private final View view;

	RemoveViewRunnable2(ContentCenterResourceActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.contentContainer.removeView(view);
	}
}
