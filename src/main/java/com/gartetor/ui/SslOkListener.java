/*
 * OK-button handler for the SSL error dialog in CustomWebViewClient. It tells the SslErrorHandler
 * to proceed with the load and then reloads the WebView.
 */
package com.gartetor.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

class SslOkListener implements DialogInterface.OnClickListener {

	final CustomWebViewClient client;
	private final SslErrorHandler handler;
	private final WebView view;

	SslOkListener(CustomWebViewClient client, SslErrorHandler handler, WebView view) {
		this.client = client;
		this.handler = handler;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
		view.reload();
	}
}
