/*
 * Dialog button listener that opens the book shelf from the detail fragment, whichever button
 * index it receives.
 */
package com.gartetor.opds;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final BookDetailFragment activity;
	CancelDialogListener(BookDetailFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openBookShelf();
	}
}
