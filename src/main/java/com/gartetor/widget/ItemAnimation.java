/*
 * The animation only moves the item's drawing, so onAnimationEnd writes the same offset into the
 * item's RelativeLayout margins. Without this, the item would jump back to its old slot. The
 * duration comes from the pager, so all items slide together. The animation is also its own
 * Runnable, which lets it post the pager's rebuild.
 */
package com.gartetor.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * Slides one ScrollPager item by (toX, toY) into its new slot. At the end the item's margins take
 * the new position, and if the pager put off a rebuild while items moved, the rebuild is posted.
 */
class ItemAnimation extends TranslateAnimation implements Animation.AnimationListener, Runnable {

	final ScrollPager owner;

	private final View view;

	private final float toX;

	private final float toY;

	ItemAnimation(ScrollPager pager, View view, float toX, float toY) {
		// Uses absolute pixel deltas from the view's current place, 0 to toX and 0 to toY.
		super(0, toX, 0, toY);
		owner = pager;
		this.view = view;
		this.toX = toX;
		this.toY = toY;
		setDuration(pager.scrollDuration);
		setAnimationListener(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// The margins take the same delta, cast with truncation. For example, a leftMargin of 100
		// and a toX of 80.6 give 180.
		lp.leftMargin += (int) toX;
		lp.topMargin += (int) toY;
		view.setLayoutParams(lp);
		// This runs while the pager draws its children, so the rebuild waits for the next loop.
		if (owner.pendingRefresh) {
			owner.post(this);
		}
	}

	/**
	 * refreshPages puts itself off again while other items still move, so only the last one to
	 * end rebuilds.
	 */
	@Override
	public void run() {
		owner.refreshPages();
	}
}
