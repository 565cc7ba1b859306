/*
 * Cancel-button handler for the SSL error dialog in CustomWebViewClient. The click runs no code,
 * so only the dialog closes.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class SslCancelListener implements DialogInterface.OnClickListener {

	final CustomWebViewClient client;
	
	SslCancelListener(CustomWebViewClient client){
		this.client = client;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
