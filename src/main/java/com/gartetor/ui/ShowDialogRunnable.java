package com.gartetor.ui;

import com.gartetor.widget.SpeechDialog;

class ShowDialogRunnable implements Runnable {

	private final SpeechDialog dialog;

	final SpeechActivity activity;

	ShowDialogRunnable(SpeechActivity activity,
			SpeechDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * The result is handed back only after the dismiss finishes.
	 */
	@Override
	public void run() {
		dialog.dismiss(new DialogConfirmListener(this));
	}
}
