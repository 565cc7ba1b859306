/*
 * Routes WebView page events to the helper's WebViewListener when one is set, and falls back to
 * built-in behaviour otherwise. Page start and finish also drive the helper's progress bar before
 * the listener hears of them, so the bar works with or without a listener.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomWebViewClient extends WebViewClient {

	final WebViewHelper helper;

	CustomWebViewClient(WebViewHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (helper.listener != null) {
			helper.listener.onOverridUrlLoading(view, url);
		} else {
			helper.handleUrl(view, url);
		}
		// Returning true means the WebView never navigates on its own. The listener or
		// helper.handleUrl must load the URL, or the link does nothing.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		helper.showProgress();
		if (helper.listener != null) {
			helper.listener.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		helper.hideProgress();
		if (helper.listener != null) {
			helper.listener.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (helper.listener != null) {
			helper.listener.onReceivedError(view, errorCode, description, failingUrl);
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		if (helper.listener != null) {
			helper.listener.onReceivedSslError(view, handler, error);
		} else {
			// Without a listener, the user is asked about the SSL error in a dialog that cannot be
			// cancelled. Its message is the primary error code; OK goes to SslOkListener and
			// Cancel to SslCancelListener.
			Activity parent = helper.activity.getParent();
			Context context = parent == null ? helper.activity : parent;
			new AlertDialog.Builder(context).setTitle("SslError Dialog").setMessage("" + error.getPrimaryError() + "")
					.setPositiveButton(android.R.string.ok, new SslOkListener(this, handler, view))
					.setNegativeButton(android.R.string.cancel, new SslCancelListener(this)).setCancelable(false).create().show();

			super.onReceivedSslError(view, handler, error);
		}
	}
}
