/*
 * Each fling is measured against a threshold fixed in pixels at construction and routed to one of
 * two overridable hooks. onFling returns true for a back swipe, and for a forward swipe whatever
 * onForwardGesture returns, so the detector learns whether the fling was consumed.
 */
package com.gartetor.helper;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The screens' swipe listener, given to a GestureDetector: a mostly horizontal fling to the right
 * is the back gesture, one to the left the forward gesture. By default back closes the screen
 * (when the context is an Activity) and forward does nothing; screens override either.
 */
public class BaseAsyncTask extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Shortest horizontal travel, in dp, that counts as a swipe.
	 */
	private static final float MIN_DISTANCE_DP = 80;

	protected final Context context;

	private final float minDistance;

	public BaseAsyncTask(Context context) {
		this.context = context;
		// Converted once to pixels; at density 2 the threshold is 160 px.
		this.minDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without both ends there is no travel to measure.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// A swipe must travel far enough and at least twice as far sideways as up or down.
		if (Math.abs(dx) < minDistance || Math.abs(dx) < 2 * Math.abs(dy)) {
			return false;
		}
		if (dx > 0) {
			onBackGesture();
			return true;
		}
		return onForwardGesture();
	}

	/**
	 * Swipe to the right.
	 */
	public void onBackGesture() {
		if (context instanceof Activity) {
			ActivityTransition.finishWithAnimation((Activity) context);
		}
	}

	/**
	 * Swipe to the left. Returns true when the screen acted on it.
	 */
	public boolean onForwardGesture() {
		return false;
	}
}
