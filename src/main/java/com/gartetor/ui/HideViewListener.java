/*
 * Animation listener that sets the fragment's done button to GONE once its animation ends, so it
 * stops taking layout space.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class HideViewListener extends AnimationListenerAdapter {

	final SubscriptionFragment fragment;

	HideViewListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		fragment.doneButton.setVisibility(View.GONE);
	}
}
