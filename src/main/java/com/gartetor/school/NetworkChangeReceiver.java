/*
 * Broadcast receiver tied to a LoginService that reacts to connectivity changes using the stored
 * session mode. When mobile or Wi-Fi is connected, a logged-in mode calls service.checkLogin and
 * an offline mode is moved back to logging-in. When both are down, a logging-in session that still
 * has WebView cookies switches to offline with a toast. Every other combination leaves the mode
 * unchanged.
 */
package com.gartetor.school;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.CookieManager;

import com.gartetor.R;
import com.gartetor.helper.ToastUtil;

/**
 * Listens to when the network is down or changed and handle them according to
 * the {@link UserPrefs#getMode mode of the current session}.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

	final LoginService service;

	private final String TAG = NetworkChangeReceiver.class.getSimpleName();

	NetworkChangeReceiver(LoginService loginService) {
		this.service = loginService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only mobile and Wi-Fi are checked; a null NetworkInfo counts as not connected.
		NetworkInfo g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo w = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		if ((g != null && g.isConnected()) || (w != null && w.isConnected())) {
			if (UserPrefs.getMode(context) == UserPrefs.MODE_LOGGED_IN) {
				Log.i(TAG, "net work is connected, relogin");
				service.checkLogin();
			} else if (UserPrefs.getMode(context) == UserPrefs.MODE_OFFLINE) {
				UserPrefs.saveMode(context, UserPrefs.MODE_LOGGING_IN);
			}
		} else if ((g == null || !g.isConnected()) && (w == null || !w.isConnected())) {
			if (UserPrefs.getMode(context) == UserPrefs.MODE_LOGGING_IN
					&& isLoggedIn()) {
				Log.i(TAG, "net work is disconnected, set mode as off line");
				ToastUtil.showToastById(context, R.string.message_network_disconnected);
				UserPrefs.saveMode(context, UserPrefs.MODE_OFFLINE);
			}
		}
	}

	private boolean isLoggedIn() {
		// Any cookie in the WebView cookie store counts as being logged in.
		CookieManager cm = CookieManager.getInstance();
		return cm.hasCookies();
	}
}
