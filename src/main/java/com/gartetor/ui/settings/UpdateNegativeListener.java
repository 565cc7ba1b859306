/*
 * Handler for the update dialog's cancel button; dismissing the dialog is all it does, so nothing
 * about the pending update changes.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;

/**
 * The update dialog's cancel button: only closes the dialog; no version is saved.
 */
class UpdateNegativeListener implements DialogInterface.OnClickListener {

	final AboutSuperlibActivity activity;

	UpdateNegativeListener(AboutSuperlibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
