/*
 * No-button handler for the confirm dialog built by CustomWebChromeClient. Cancelling the JsResult
 * makes the page's confirm() call return false.
 */
package com.gartetor.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {

	final CustomWebChromeClient chromeClient;
	private final JsResult result;

	JsConfirmCancelListener(CustomWebChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
