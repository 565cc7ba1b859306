/*
 * Keeps the fragment in order to start activities from it.
 */
package com.gartetor.ui.rss;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the article view. The article is loaded as local HTML, so a link followed from it
 * opens in the browser rather than replacing the article.
 */
class PageLoadClient extends WebViewClient {

	final RssArticleFragment fragment;

	PageLoadClient(RssArticleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		fragment.startActivity(intent);
		// Returning true tells the web view that the load is handled here, so the article stays in
		// place. Every link, whatever its scheme, is sent out as ACTION_VIEW.
		return true;
	}
}
