/*
 * Dialog button handler for SearchNewspaperActivity whose onClick takes no action, whichever
 * button was pressed.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

class NewspaperDialogCancelListener implements DialogInterface.OnClickListener {

	final SearchNewspaperActivity activity;
	
	NewspaperDialogCancelListener(SearchNewspaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
