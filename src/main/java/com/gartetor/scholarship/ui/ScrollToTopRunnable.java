/*
 * Runnable that scrolls the activity's horizontal selectBar fully back to its left end with
 * fullScroll(FOCUS_LEFT).
 */
package com.gartetor.scholarship.ui;

import android.widget.HorizontalScrollView;

class ScrollToTopRunnable implements Runnable {

	final SearchResourceActivity activity;

	ScrollToTopRunnable(SearchResourceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.selectBar.fullScroll(HorizontalScrollView.FOCUS_LEFT);
	}

}
