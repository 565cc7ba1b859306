/*
 * Posted runnable that calls the activity's recognizer with its speechListener, deferring that
 * call until the runnable runs.
 */
package com.gartetor.ui;

class StartRecognizerRunnable implements Runnable {

	final SpeechActivity activity;

	StartRecognizerRunnable(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.recognizer.a(activity.speechListener);
	}
}
