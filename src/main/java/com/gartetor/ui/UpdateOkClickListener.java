/*
 * Holds the fragment only so that it can start the browser activity from it.
 */
package com.gartetor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.other.document.Global;

/**
 * The update dialog's confirm button: opens the new version's download address from the last
 * check, then closes the dialog.
 */
class UpdateOkClickListener implements DialogInterface.OnClickListener {

	final SubscriptionFragment fragment;

	UpdateOkClickListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Global.downloadUrl is a static field read at the moment of the click, so it holds
		// whatever the last update check stored.
		intent.setData(Uri.parse(Global.downloadUrl));
		fragment.startActivity(intent);
		dialog.dismiss();
	}
}
