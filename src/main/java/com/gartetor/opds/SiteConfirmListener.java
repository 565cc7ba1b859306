package com.gartetor.opds;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Confirm button of the login dialog. target and entry pass through to confirmLogin unchanged.
 */
class SiteConfirmListener implements View.OnClickListener {
	
	SiteConfirmListener(OpdsSiteActivity activity, Object target, CatalogViews entry,
			EditText nameEdit, EditText urlEdit, Dialog dialog) {
		this.activity = activity;
		this.target = target;
		this.entry = entry;
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;
		this.dialog = dialog;
	}
	
	final OpdsSiteActivity activity;
	private final Object target;
	private final CatalogViews entry;
	private final EditText nameEdit;
	private final EditText urlEdit;
	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		activity.confirmLogin(target, entry, nameEdit, urlEdit);
		// The dialog closes only after confirmLogin returns.
		dialog.dismiss();
	}
}
