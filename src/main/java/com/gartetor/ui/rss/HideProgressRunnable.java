/*
 * Hides the activity's wait view after a half-second pause on whatever thread calls run.
 */
package com.gartetor.ui.rss;

import android.os.SystemClock;
import android.view.View;

class HideProgressRunnable implements Runnable {
	final ReadLoadTask owner;

	HideProgressRunnable(ReadLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SystemClock.sleep(500);
		owner.activity.waitView.setVisibility(View.GONE);
	}
}
