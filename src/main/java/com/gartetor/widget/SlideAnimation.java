/*
 * Animates a view's bottom margin linearly and requests a layout on every frame so the parent
 * places the view anew. The start and end margins are fixed in the constructor from the margin at
 * that moment, so build the animation just before starting it.
 */
package com.gartetor.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view by moving its bottom margin: down by the distance when the margin is 0 or more,
 * back up to 0 when an earlier slide left it below. Each new animation therefore toggles the view.
 */
public class SlideAnimation extends Animation {

	private final View view;
	private final ViewGroup.MarginLayoutParams layoutParams;
	private final int fromMargin;
	private final int toMargin;

	public SlideAnimation(View view, int duration, int distance) {
		this.view = view;
		// The cast needs layout params that carry margins; any other kind throws
		// ClassCastException here.
		layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		fromMargin = layoutParams.bottomMargin;
		// With distance 120, a margin of 0 ends at -120, and the next animation built goes from
		// -120 back to 0.
		toMargin = fromMargin < 0 ? 0 : -distance;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Halfway through (0.5), going from 0 to -120 gives -60.
		layoutParams.bottomMargin = fromMargin + (int) ((toMargin - fromMargin) * interpolatedTime);
		view.requestLayout();
	}
}
