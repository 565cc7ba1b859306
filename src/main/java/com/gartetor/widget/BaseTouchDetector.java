/*
 * Remembers the last pointer position on each down and move, and reports the difference to the
 * callback as a scroll. While isScaling is true, the moves still update the last position but do
 * not scroll. This way, the first move after a pinch scrolls only by its own distance. The
 * callback can be null, and then the moves are only tracked.
 */
package com.gartetor.widget;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Turns a host view's touch moves into scrollBy calls on the scale callback. Subclasses choose
 * which pointer's coordinates count and add pinch zoom.
 */
public class BaseTouchDetector implements TouchGestureHandler {

	final TouchDetectorHost host;

	ScaleCallback callback;

	float lastTouchX;

	float lastTouchY;

	public BaseTouchDetector(TouchDetectorHost view, Context context) {
		this.host = view;
	}

	float getPointerX(MotionEvent ev) {
		return ev.getX();
	}

	float getPointerY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so pointer-down and pointer-up events of extra
		// fingers fall into the default case.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The down event sets the starting point, so the first move scrolls only by the
			// distance the finger has gone since the down.
			lastTouchX = getPointerX(event);
			lastTouchY = getPointerY(event);
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = getPointerX(event);
			final float y = getPointerY(event);
			// While a pinch is in progress only the zoom moves the content.
			if (!isScaling() && callback != null) {
				// For example, a down at (100, 200) followed by a move to (110, 195) calls
				// scrollBy(10, -5).
				callback.scrollBy(x - lastTouchX, y - lastTouchY);
			}
			lastTouchX = x;
			lastTouchY = y;
			break;
		default:
			break;
		}
		// Returns true for every event, so the host keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void setScaleCallback(ScaleCallback callback) {
		this.callback = callback;
	}
}
