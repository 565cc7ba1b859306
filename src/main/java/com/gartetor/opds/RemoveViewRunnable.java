/*
 * Runnable that removes its stored view from the activity's contentLayout when run.
 */
package com.gartetor.opds;

import android.view.View;

class RemoveViewRunnable implements Runnable {
	
	RemoveViewRunnable(OpdsSiteActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	final OpdsSiteActivity activity;
	private final View view;
	
	@Override
	public void run() {
		activity.contentLayout.removeView(view);
	}
}
