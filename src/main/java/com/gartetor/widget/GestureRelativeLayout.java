/*
 * Lets the owner set a GestureDetector that runs before normal dispatch. Until a detector is set,
 * or when it returns false, events take the usual RelativeLayout path to the children.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose gesture detector sees every touch first. A gesture the detector consumes
 * (such as the swipe that closes a screen) does not reach the children.
 */
public class GestureRelativeLayout extends RelativeLayout {

	private GestureDetector gestureDetector;

	public GestureRelativeLayout(Context context) {
		super(context);
	}

	public GestureRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dispatchTouchEvent runs before any interception, so the detector sees every event.
		// Returning true here also keeps the event from a child that is in the middle of its own
		// gesture.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
