/*
 * Animation listener that sets the fragment's bottom toolbar to GONE once its animation ends, so
 * it stops taking layout space.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class HideOverlayListener extends AnimationListenerAdapter {

	final SubscriptionFragment fragment;

	HideOverlayListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		fragment.bottomToolBar.setVisibility(View.GONE);
	}
}
