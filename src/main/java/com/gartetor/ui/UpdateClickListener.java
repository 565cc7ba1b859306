/*
 * Dialog button handler that saves Global.verName, set by the last update check, as the ignored
 * version in AppSettings, then dismisses the dialog.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

import com.elnoren.other.document.Global;
import com.gartetor.database.AppSettings;

class UpdateClickListener implements DialogInterface.OnClickListener {

	final SubscriptionFragment fragment;

	UpdateClickListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		AppSettings.saveIgnoredVersion(
				fragment.context, Global.verName);
		arg0.dismiss();
	}
}
