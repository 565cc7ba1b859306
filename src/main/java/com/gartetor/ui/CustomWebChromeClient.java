/*
 * Turns page JavaScript alert and confirm calls into native dialogs that cannot be cancelled. Each
 * dialog is shown against the helper's activity, or against its parent when the activity is
 * embedded in one. The button listeners settle the JsResult so the waiting page script can
 * continue. Progress and console callbacks just defer to the platform.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CustomWebChromeClient extends WebChromeClient {

	final WebViewHelper helper;

	CustomWebChromeClient(WebViewHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		Activity parent = helper.activity.getParent();
		Context context = parent == null ? helper.activity : parent;
		new AlertDialog.Builder(context).setTitle("JavaScript Dialog").setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result)).setCancelable(false).create().show();
		// Returning true tells the WebView that this client owns the dialog, so one of the button
		// listeners must confirm or cancel the JsResult.
		return true;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		Activity parent = helper.activity.getParent();
		Context context = parent == null ? helper.activity : parent;
		new AlertDialog.Builder(context).setTitle("JavaScript Dialog").setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.no, new JsConfirmCancelListener(this, result))
				.setCancelable(false).create().show();
		return true;
	}
}
