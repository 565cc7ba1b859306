/*
 * Dialog button callback for the about screen's version prompt; the held activity serves as the
 * context that AppSettings needs to persist the ignored version.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;

import com.elnoren.other.document.Global;
import com.gartetor.database.AppSettings;

class AboutVersionClickListener implements DialogInterface.OnClickListener {
	
	final AboutSuperlibActivity activity;
	
	AboutVersionClickListener(AboutSuperlibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		// Saves Global.verName as the ignored version, then dismisses the dialog.
		AppSettings.saveIgnoredVersion(activity, Global.verName);
		dialog.dismiss();
	}
	
}
