/*
 * Bridges ScaleGestureDetector to the owning detector's callback. Each step passes the factor and
 * focus point to zoomAt, except a NaN or infinite factor, which is dropped and reported as
 * unhandled. Every pinch is accepted at its start.
 */
package com.gartetor.widget;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	final ScaleTouchDetector owner;

	ScaleListener(ScaleTouchDetector detector) {
		owner = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean handled = true;
		float scale = detector.getScaleFactor();

		if (Float.isNaN(scale) || Float.isInfinite(scale)) {
			handled = false;
		} else {
			owner.callback.zoomAt(detector.getScaleFactor(),
					detector.getFocusX(), detector.getFocusY());
		}
		return handled;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
