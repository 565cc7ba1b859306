/*
 * Wraps owner.endDrag in a Runnable so that it can be posted to, or delayed on, the pager.
 */
package com.gartetor.widget;

/**
 * Ends a ScrollPager drag: drops the item on its target slot and rebuilds the pages.
 */
class DragEndRunnable implements Runnable {

	final ScrollPager owner;

	DragEndRunnable(ScrollPager pager) {
		owner = pager;
	}

	@Override
	public void run() {
		owner.endDrag();
	}
}
