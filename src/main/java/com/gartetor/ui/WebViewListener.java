/*
 * Callbacks that CustomWebViewClient forwards when a listener is set; loadPageUrl also reports its
 * failures through onReceivedError. Once set, onOverridUrlLoading and onReceivedSslError fully
 * replace the default handling, so implementations must load the URL or settle the SslErrorHandler
 * themselves.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface WebViewListener {

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onOverridUrlLoading(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

}
