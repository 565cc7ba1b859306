/*
 * Flip-finish listener with an empty handler, for callers that need a listener but no follow-up
 * action.
 */
package com.gartetor.ui;

import com.gartetor.widget.FlipFinishListener;

class NoOpCallback implements FlipFinishListener {

	final SpeechActivity activity;

	NoOpCallback(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFlipFinished() {
		// Do nothing
	}
}
