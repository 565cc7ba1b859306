/*
 * Runs when the heartbeat view's flip animation ends, which SpeechHandler arranges on message 3.
 * It closes the speech activity as a back press only if the result text is non-empty.
 */
package com.gartetor.ui;

import com.gartetor.widget.FlipFinishListener;

class BackPressListener implements FlipFinishListener {

	final SpeechHandler handler;

	BackPressListener(SpeechHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onFlipFinished() {
		String text = handler.activity.resultText.getText().toString();
		if (text != null && !text.equals("")) {
			handler.activity.onBackPressed();
		}
	}
}
