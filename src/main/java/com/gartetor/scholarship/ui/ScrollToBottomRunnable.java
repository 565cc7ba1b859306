/*
 * Runnable that scrolls the activity's horizontal selectBar fully to its right end with
 * fullScroll(FOCUS_RIGHT).
 */
package com.gartetor.scholarship.ui;

import android.widget.HorizontalScrollView;

class ScrollToBottomRunnable implements Runnable {

	final SearchResourceActivity activity;

	ScrollToBottomRunnable(SearchResourceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.selectBar.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}

}
