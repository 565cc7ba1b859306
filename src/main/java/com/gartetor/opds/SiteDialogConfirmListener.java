/*
 * Click listener that hands its input field and dialog to OpdsSiteActivity.performSearch. It
 * neither reads the text nor dismisses the dialog itself.
 */
package com.gartetor.opds;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SiteDialogConfirmListener implements View.OnClickListener {
	
	SiteDialogConfirmListener(OpdsSiteActivity activity, EditText input, Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.dialog = dialog;
	}
	
	final OpdsSiteActivity activity;
	private final EditText input;
	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		activity.performSearch(input, dialog);
	}
}
