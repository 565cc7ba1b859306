package com.gartetor.ui;

import com.gartetor.widget.LoadingCircleView;

class ShowDialogRunnable implements Runnable {

	private final LoadingCircleView dialog;

	final SpeechActivity activity;

	ShowDialogRunnable(SpeechActivity activity,
			LoadingCircleView dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * The result is handed back only after the circle has shrunk.
	 */
	@Override
	public void run() {
		dialog.beginShrink(new DialogConfirmListener(this));
	}
}
