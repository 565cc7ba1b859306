/*
 * Animation listener that sets the owning GestureViewFlipper's scroll state to FLING when an
 * animation starts and to IDLE when it ends, using AbsListView's constants; repeats are ignored.
 */
package com.gartetor.widget;

import android.view.animation.Animation;
import android.widget.AbsListView;

class FlipperAnimationListener implements Animation.AnimationListener {

	final GestureViewFlipper owner;

	FlipperAnimationListener(GestureViewFlipper flipper) {
		owner = flipper;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
