/*
 * Handles navigation and errors for the web app viewer's page. Intercepted URLs go one of three
 * ways: jsbridge URLs are never loaded, tel URLs open the dialer, and everything else loads in the
 * same view. Load errors make the viewer's title bar visible and are logged with their code,
 * description and URL. SSL errors are logged.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.gartetor.helper.Logger;

public class WebAppViewClient implements WebViewListener {

	final WebAppWebViewer viewer;
	
	public WebAppViewClient(WebAppWebViewer viewer){
		this.viewer = viewer;
	}

	@Override
	public void onOverridUrlLoading(WebView view, String url) {
		if (url.startsWith("jsbridge://")) {
			// On a NotificationReady signal, the page's jsBridge is told the device is android;
			// any other jsbridge URL is dropped.
			if (url.contains("NotificationReady")) {
				view.loadUrl("javascript:jsBridge.setDevice('android')");
			}
		} else if (url.startsWith("tel:")) {
			view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		} else {
			view.loadUrl(url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		viewer.titleBar.setVisibility(View.VISIBLE);
		Logger.log(String.format("received error errorCode=%d, decripiton=%s, failingUrl=%s", errorCode,
				description, failingUrl));
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Logger.error("received SSL erroe : " + error);
	}
	
}
