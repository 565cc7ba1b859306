/*
 * Click listener for saving edits to one library: it forwards the OpdsLibraryInfo it was built
 * with, the two text fields and the dialog to OpdsLibrariesActivity.handleEditSubmit. The library
 * is fixed at construction, so a listener always submits for that same object.
 */
package com.gartetor.opds;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.gartetor.document.OpdsLibraryInfo;

class LibraryEditSaveListener implements View.OnClickListener {
	
	LibraryEditSaveListener(OpdsLibrariesActivity activity, OpdsLibraryInfo library, 
			EditText nameEdit, EditText urlEdit, Dialog dialog) {
		this.activity = activity;
		this.library = library;
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;
		this.dialog = dialog;
	}
	
	final OpdsLibrariesActivity activity;
	private final OpdsLibraryInfo library;
	private final EditText nameEdit;
	private final EditText urlEdit;
	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		activity.handleEditSubmit(library, nameEdit, urlEdit, dialog);
	}

}
