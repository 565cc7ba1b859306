/*
 * Click listener for a cancel control: it dismisses the dialog it was built with and makes no call
 * into the activity.
 */
package com.gartetor.opds;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	
	DialogCancelListener(OpdsLibrariesActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	final OpdsLibrariesActivity activity;
	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
