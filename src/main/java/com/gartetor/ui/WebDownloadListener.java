/*
 * Keeps the helper in order to reach its activity, which starts the viewing intent.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in the helper's web view over to the system, which opens the file's
 * address in the browser to fetch it.
 */
class WebDownloadListener implements DownloadListener {

	final WebViewHelper helper;

	WebDownloadListener(WebViewHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// Only the address goes into the intent; an ACTION_VIEW with it lets the system choose the
		// app that fetches the file.
		helper.activity.startActivity(intent);
	}
}
