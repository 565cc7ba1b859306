/*
 * Click listener that dismisses its dialog without calling into OpdsSiteActivity.
 */
package com.gartetor.opds;

import android.app.Dialog;
import android.view.View;

class SiteDialogDismissListener implements View.OnClickListener {
	
	SiteDialogDismissListener(OpdsSiteActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	final OpdsSiteActivity activity;
	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
