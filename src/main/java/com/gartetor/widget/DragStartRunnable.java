/*
 * longPressed is set before startDragAtTouch, so it is already true when the drag starts. If the
 * finger has lifted by the time this runs, it does nothing.
 */
package com.gartetor.widget;

/**
 * Posted by ScrollPager on a down event and removed by a move past the touch slop, so it runs
 * only on a long press. It starts dragging the item under the finger.
 */
class DragStartRunnable implements Runnable {

	final ScrollPager owner;

	DragStartRunnable(ScrollPager pager) {
		owner = pager;
	}

	@Override
	public void run() {
		// touchState 1 means the finger is still down.
		if (owner.touchState == 1) {
			owner.longPressed = true;
			owner.startDragAtTouch();
		}
	}
}
