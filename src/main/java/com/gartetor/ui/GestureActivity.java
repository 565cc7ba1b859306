/*
 * Base activity that gives a GestureDetector built around BackGestureListener the first look at
 * every touch, so a back gesture finishes the activity. Back presses and finish calls both play
 * the same scale-in and slide-out exit animation.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.CoreActivity;
import com.gartetor.R;

public class GestureActivity extends CoreActivity {

	protected GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setGestureDetector(new GestureDetector(this, new BackGestureListener(
				this, this)));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch the detector consumes is not dispatched on to the activity's views.
		if (getGestureDetector().onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition takes effect only when called right after the activity starts
		// finishing, so it must follow the super call.
		overridePendingTransition(R.anim.scale_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left,
				R.anim.slide_out_right);
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
}
