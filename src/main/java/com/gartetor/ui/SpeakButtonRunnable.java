/*
 * Posted runnable that plays the translate_btn_speak animation on the given button, loaded with
 * the speech activity as context.
 */
package com.gartetor.ui;

import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.gartetor.R;

class SpeakButtonRunnable implements Runnable {

	private final Button button;

	final SpeechActivity activity;

	SpeakButtonRunnable(SpeechActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void run() {
		button.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.translate_btn_speak));
	}
}
