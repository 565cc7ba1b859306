/*
 * Hides a panel at the end of its slide-out animation; the start and repeat callbacks do nothing.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slide-out listener of a calendar panel: the panel leaves the layout only once it has slid out.
 */
class PanelHideListener implements Animation.AnimationListener {

	final NPCalendarActivity activity;
	private final View panel;

	PanelHideListener(NPCalendarActivity activity, View panel) {
		this.activity = activity;
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Waiting until the end keeps the panel on screen while it slides; setting GONE earlier
		// would cut the animation short.
		panel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
