/*
 * Removes one sublist view from the activity's contentLayout; removeSublist posts it so that the
 * removal runs later.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

class RemoveViewRunnable implements Runnable {
	@Override
	public void run() {
		activity.contentLayout.removeView(view);
	}

	final ContentCenterVideoActivity activity;
	private final View view;

	RemoveViewRunnable(ContentCenterVideoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
}
