/*
 * Dialog button handler for the thesis search screen: any button, whatever its which value, calls
 * the activity's initFilterView.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

 class ThesisDialogClickListener implements DialogInterface.OnClickListener {
	
	final SearchThesisActivity activity;
	ThesisDialogClickListener(SearchThesisActivity searchableActivity) {
		activity = searchableActivity;
	}

	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.initFilterView();
	}

}
