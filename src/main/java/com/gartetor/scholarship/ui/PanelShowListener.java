/*
 * Implements all three animation callbacks with empty bodies, so attaching it adds no behaviour to
 * the animation; it only keeps the activity it was built with.
 */
package com.gartetor.scholarship.ui;

import android.view.animation.Animation;

/**
 * Slide-in listener of the calendar's year/month panel. The panel is made visible before the
 * animation starts, so nothing is left to do when it ends.
 */
class PanelShowListener implements Animation.AnimationListener {

	final NPCalendarActivity activity;

	PanelShowListener(NPCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
