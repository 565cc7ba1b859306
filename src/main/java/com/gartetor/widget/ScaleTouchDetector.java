/*
 * Adds pinch handling to pointer tracking. Every event first goes to a ScaleGestureDetector, whose
 * ScaleListener forwards scale steps to the callback's zoomAt, then through pointer tracking and
 * base handling. isScaling reports whether a pinch is in progress.
 */
package com.gartetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScaleTouchDetector extends PointerTouchDetector {

	final TouchDetectorHost owner4;
	
	protected final ScaleGestureDetector scaleDetector;

	public ScaleTouchDetector(TouchDetectorHost view, Context context) {
		super(view, context);
		this.owner4 = view;
		ScaleGestureDetector.OnScaleGestureListener listener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(context, listener);
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return super.handleTouch(event);
	}
}
