/*
 * The class is abstract even though it has no abstract method, so it can only be used through a
 * subclass, usually an anonymous one.
 */
package com.gartetor.widget;

import android.view.animation.Animation;

/**
 * Animation listener whose three callbacks do nothing, so a subclass overrides only the ones it
 * needs.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
