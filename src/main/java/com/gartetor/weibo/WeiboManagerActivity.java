/*
 * Lists the sharing accounts and binds or unbinds them. Once WeiboService connects, the activity
 * reads the accounts from the binder and fills one row per platform. A tap either clears the
 * stored account or loads the platform's sign-in page in a WebView. The WebView client catches the
 * redirect, pulls the token out of it, saves a new account through the binder, and refreshes the
 * rows. The rows and the click handler depend on weiboBinder, so they do nothing until the service
 * has connected.
 */
package com.gartetor.weibo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.R;

import java.util.List;

/**
 * Binds and unbinds the sharing accounts: one row per platform (sina, tencent, renren) shows the
 * signed-in user. Tapping a signed-in row signs it out; tapping another opens the platform's
 * sign-in page, and the redirect to WeiboConfig.redirectUrl with access_token and uid stores the
 * account with sync on. Closes with RESULT_OK.
 */
public class WeiboManagerActivity extends Activity implements ServiceConnection, View.OnClickListener {

	/**
	 * Each value is a row's tag and the platform stored in the account, and signIn also uses it
	 * directly as the index into WeiboConfig.authorizeUrls. NAMES must keep the same order.
	 */
	private static final int[] PLATFORMS = { 1, 2, 3 };
	private static final int[] NAMES = { R.string.weibo_sina, R.string.weibo_tencent, R.string.weibo_renren };

	WeiboBinder weiboBinder;
	/**
	 * Parallel to PLATFORMS: rows[i] shows the account of PLATFORMS[i].
	 */
	final TextView[] rows = new TextView[PLATFORMS.length];
	WebView signInView;
	private LinearLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < PLATFORMS.length; i++) {
			rows[i] = new TextView(this);
			rows[i].setTag(Integer.valueOf(PLATFORMS[i]));
			rows[i].setOnClickListener(this);
			root.addView(rows[i]);
		}
		setContentView(root);
		// The result is set before anything can fail, so every way of closing the screen reports
		// RESULT_OK.
		setResult(RESULT_OK);
		// Paired with the unbindService in onDestroy. The rows stay blank until onServiceConnected
		// fills them.
		bindService(new Intent(this, WeiboService.class), this, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(this);
		super.onDestroy();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast holds because WeiboService.onBind returns its WeiboBinder in the same process.
		weiboBinder = (WeiboBinder) service;
		showAccounts();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		weiboBinder = null;
	}

	void showAccounts() {
		List<WeiboAccount> accounts = weiboBinder.getAccounts();
		for (int i = 0; i < PLATFORMS.length; i++) {
			WeiboAccount account = find(accounts, PLATFORMS[i]);
			// A row shows "-" both when no account is stored for the platform and when the stored
			// one is not authorized.
			String user = account != null && account.isAuthorized() ? account.getUid() : "-";
			rows[i].setText(getString(NAMES[i]) + "  " + user);
		}
	}

	/**
	 * Linear search that returns the first account whose platform matches, or null. For example,
	 * platform 2 in [1, 3] gives null.
	 */
	private static WeiboAccount find(List<WeiboAccount> accounts, int platform) {
		for (WeiboAccount account : accounts) {
			if (account.getPlatform() == platform) {
				return account;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// Taps that arrive before the service connects are dropped. So are taps on views that
		// carry no Integer platform tag.
		if (weiboBinder == null || !(v.getTag() instanceof Integer)) {
			return;
		}
		int platform = (Integer) v.getTag();
		WeiboAccount account = find(weiboBinder.getAccounts(), platform);
		if (account != null && account.isAuthorized()) {
			// Signing out keeps the row and its uid but stores it with no token and sync off. The
			// save goes through the binder, and the rows are then redrawn.
			account.setToken(null);
			account.setSyncState(0);
			weiboBinder.saveAccount(account);
			showAccounts();
		} else {
			signIn(platform);
		}
	}

	private void signIn(final int platform) {
		// Only one WebView is ever created. It is added below the rows and is shown again for each
		// later sign-in.
		if (signInView == null) {
			signInView = new WebView(this);
			root.addView(signInView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		signInView.setVisibility(View.VISIBLE);
		// A new client is set on every sign-in so that the redirect is stored under the platform
		// that was just tapped.
		signInView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onSignInRedirect(platform, url);
			}
		});
		// authorizeUrls is indexed by the platform number itself, so it needs entries at indexes 1
		// to 3. The format fills in the app key, and the encoded redirect URL is appended as a
		// query parameter.
		String url = String.format(WeiboConfig.authorizeUrls[platform], WeiboConfig.appKey)
				+ "&redirect_uri=" + Uri.encode(WeiboConfig.redirectUrl);
		signInView.loadUrl(url);
	}

	/**
	 * Stores the account when url is the sign-in redirect carrying a token; returns whether the url
	 * was the redirect.
	 */
	boolean onSignInRedirect(int platform, String url) {
		// Any other URL returns false, so the WebView goes on loading it normally.
		if (url == null || !url.startsWith(WeiboConfig.redirectUrl)) {
			return false;
		}
		// The token comes in the fragment (#access_token=...) or the query.
		Uri uri = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
		String token = uri.getQueryParameter("access_token");
		// A redirect without a token still counts as handled and hides the sign-in page, but it
		// stores nothing.
		if (token != null && token.length() > 0 && weiboBinder != null) {
			WeiboAccount account = new WeiboAccount();
			account.setPlatform(platform);
			account.setUid(uri.getQueryParameter("uid"));
			account.setToken(token);
			account.setSyncState(1);
			weiboBinder.saveAccount(account);
			showAccounts();
		}
		// Returning true keeps the WebView from loading the redirect URL itself.
		signInView.setVisibility(View.GONE);
		return true;
	}
}
