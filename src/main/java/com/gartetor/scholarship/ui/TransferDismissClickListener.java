/*
 * Dialog button listener that dismisses the dialog it was clicked in, used for the transfer result
 * alert's yes button.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

class TransferDismissClickListener implements DialogInterface.OnClickListener {

	final TransferMessageHandler handler;

	TransferDismissClickListener(TransferMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
