/*
 * A flip is reported to the ScrollStateListener as a change of list scroll state. Only an in
 * animation set through this class's setInAnimation gets the listener that drives setScrollState.
 * setScrollState passes on only changes of state.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ViewFlipper;

/**
 * ViewFlipper that reports its flips like a list reports scrolling: a fling while the in
 * animation runs, idle when it ends.
 */
public class GestureViewFlipper extends ViewFlipper {

	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private ScrollStateListener scrollStateListener;

	public GestureViewFlipper(Context context) {
		super(context);
	}

	public GestureViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setInAnimation(Animation inAnimation) {
		super.setInAnimation(inAnimation);
		if (inAnimation != null) {
			// This replaces any listener the animation already had. An animation set some other
			// way gets no listener and reports nothing.
			inAnimation.setAnimationListener(new FlipperAnimationListener(this));
		}
	}

	public void setScrollStateListener(ScrollStateListener listener) {
		scrollStateListener = listener;
	}

	/**
	 * The listener hears only real changes.
	 */
	void setScrollState(int state) {
		// Repeated states are dropped. For example, two flips in a row report the fling only once,
		// until the state returns to idle.
		if (state != scrollState) {
			scrollState = state;
			if (scrollStateListener != null) {
				scrollStateListener.onScrollStateChanged(state);
			}
		}
	}
}
