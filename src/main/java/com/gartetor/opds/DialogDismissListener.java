/*
 * Click listener that dismisses its dialog, behaving the same as DialogCancelListener and holding
 * the same two references.
 */
package com.gartetor.opds;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	DialogDismissListener(OpdsLibrariesActivity activity, Dialog dialog) {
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
