/*
 * Dialog button listener that ignores which button was pressed and always asks OpdsSiteActivity to
 * open the book shelf.
 */
package com.gartetor.opds;

import android.content.DialogInterface;

class OpdsSiteDialogClickListener implements DialogInterface.OnClickListener {

	final OpdsSiteActivity activity;
	
	OpdsSiteDialogClickListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openBookShelf();
	}
}
