/*
 * Posted runnable that starts the alpha_in animation on the given view, loading it with the speech
 * activity as context.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.gartetor.R;

class FadeInRunnable implements Runnable {

	private final View view;

	final SpeechActivity activity;

	FadeInRunnable(SpeechActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		view.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.alpha_in));
	}
}
