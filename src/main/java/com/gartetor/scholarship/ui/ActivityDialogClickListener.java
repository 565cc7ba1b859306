/*
 * Dialog button listener that calls openBookshelf on its BookDetailFragment whichever button was
 * pressed.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

class ActivityDialogClickListener implements DialogInterface.OnClickListener {
	final BookDetailFragment activity;

	ActivityDialogClickListener(BookDetailFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openBookshelf();
	}
}
