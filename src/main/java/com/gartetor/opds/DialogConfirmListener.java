/*
 * Click listener that passes its name field, URL field and dialog to
 * OpdsLibrariesActivity.handleAddSubmit. It reads no text and does not dismiss the dialog itself.
 */
package com.gartetor.opds;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class DialogConfirmListener implements View.OnClickListener {
	
	DialogConfirmListener(OpdsLibrariesActivity activity, EditText nameEdit, EditText urlEdit, Dialog dialog) {
		this.activity = activity;
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;
		this.dialog = dialog;
	}
	
	final OpdsLibrariesActivity activity;
	private final EditText nameEdit;
	private final EditText urlEdit;
	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		activity.handleAddSubmit(nameEdit, urlEdit, dialog);
	}
}
