/*
 * Holds only its owner. The run must come after layout, because before then the tab's width and
 * the scroll position have no meaning. The current screen is set before the scroll.
 */
package com.gartetor.widget;

/**
 * Posted by SlidingMenuView when it is created: scrolls past the left tab so the home screen
 * shows, and makes it the current screen.
 */
class DelayedScreenRunnable implements Runnable {

	final SlidingMenuView owner;

	DelayedScreenRunnable(SlidingMenuView view) {
		owner = view;
	}

	@Override
	public void run() {
		// Screen 1 starts right after the left tab, which onLayout gives its layout-param width.
		owner.setCurrentScreen(1);
		owner.scrollTo(owner.getEmptyView().getLayoutParams().width, 0);
	}
}
