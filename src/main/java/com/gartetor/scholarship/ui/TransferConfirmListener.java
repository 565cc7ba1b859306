/*
 * Starts the document transfer when the confirm dialog's positive button is pressed; the negative
 * button has no listener.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

class TransferConfirmListener implements DialogInterface.OnClickListener {

	final JournalDetailFragment owner;
	
	TransferConfirmListener(JournalDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startTransfer();
	}

}
