/*
 * Wraps a WebView found in the activity's layout. The constructor finds the views, creates the
 * page and chrome clients around this helper, and then configures the WebView. Those clients call
 * back into showProgress, hideProgress and handleUrl, and forward events to an optional
 * WebViewListener set through setListener. loadPageUrl checks the network and the URL before
 * loading and reports failures to the listener with code -2. After destroy, the WebView can no
 * longer be used.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elnoren.core.util.StringUtil;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.res.Ids;
import com.res.Strings;

public class WebViewHelper {

	protected Activity activity;
	protected WebView webView;
	private ValueCallback<Uri> uploadCallback;
	protected WebViewListener listener;
	protected CustomWebViewClient webViewClient;
	protected CustomWebChromeClient webChromeClient;
	private ViewGroup contentLayout;
	protected ProgressBar progressBar;
	private String url;
	protected boolean zoomEnabled = false;

	/**
	 * The order matters: findViews must fill webView, and both clients must exist, before
	 * setupWebView installs them. Subclass overrides of those methods run before the subclass's
	 * own fields are initialised.
	 */
	public WebViewHelper(Activity activity) {
		this.activity = activity;
		findViews(activity);
		this.webViewClient = new CustomWebViewClient(this);
		this.webChromeClient = new CustomWebChromeClient(this);
		setupWebView(webView);
	};

	public void setListener(WebViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Looks up the three views by id. If the layout has no WebView id, webView stays null and
	 * setupWebView fails.
	 */
	protected void findViews(Activity activity) {
		contentLayout = (RelativeLayout) activity.findViewById(Ids.rlContent);
		progressBar = (ProgressBar) activity.findViewById(Ids.pbWebClientWait);
		webView = (WebView) activity.findViewById(Ids.wvContent);
	}

	/**
	 * Detaches the child views before destroying the WebView. clearCache(false) clears only the
	 * in-memory cache and keeps the files on disk.
	 */
	public void destroy() {
		contentLayout.removeAllViews();
		webView.clearCache(false);
		webView.removeAllViews();
		webView.destroy();
	}

	/**
	 * JavaScript is always enabled, while the zoom and wide-viewport settings apply only when
	 * zoomEnabled is true. Installing the two clients and the WebDownloadListener is what routes
	 * page events back to this helper.
	 */
	protected void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		if (zoomEnabled) {
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}

		settings.setPluginState(PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.WHITE);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.requestFocus(View.FOCUS_DOWN);

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);

		webView.setDownloadListener(new WebDownloadListener(this));
	}

	public void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Fallback that CustomWebViewClient uses when no listener is set. Subclasses can override it
	 * to intercept links before they load.
	 */
	protected void handleUrl(WebView view, String url) {
		loadUrl(view, url);
	}

	public void loadUrl(WebView view, String url) {
		view.loadUrl(url);
	}

	/**
	 * With no network, this shows a toast, hides the bar and reports code -2 with the no-network
	 * message. An empty URL is reported the same way with its own text. progressBar must be
	 * non-null here.
	 */
	public void loadPageUrl(String url) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showNoNetworkToast(activity);
			progressBar.setVisibility(View.GONE);
			if (listener != null) {
				listener.onReceivedError(webView, -2, activity.getString(Strings.message_no_network), url);
			}
			return;
		}
		if (StringUtil.isEmpty(url)) {
			progressBar.setVisibility(View.GONE);
			if (listener != null) {
				listener.onReceivedError(webView, -2, "url is empty", url);
			}
			return;
		}
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public WebView getWebView() {
		return webView;
	}

	public ValueCallback<Uri> getUploadCallback() {
		return uploadCallback;
	}

	public void setUploadCallback(ValueCallback<Uri> uploadCallback) {
		this.uploadCallback = uploadCallback;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Exposes the object to page JavaScript under the given name. It becomes available to pages
	 * loaded after this call.
	 */
	public void addJavascriptInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}
}
