/*
 * Watches connectivity-change broadcasts for BestLibsFragment2 by reading the mobile and Wi-Fi
 * network states. When both are down, it reports the disconnected message through the fragment's
 * error listener and stops the in-flight page load.
 */
package com.gartetor.bestlibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gartetor.R;

class ConnectivityReceiver extends BroadcastReceiver {
	final BestLibsFragment2 fragment;
	private final String tag = ConnectivityReceiver.class.getSimpleName();

	ConnectivityReceiver(BestLibsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null for a network type the device lacks, which is why the checks
		// below test for null.
		NetworkInfo mNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo mWifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Acts only when neither mobile nor Wi-Fi is connected; a missing type counts as not
		// connected.
		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			// Mobile data connected: nothing to do.
		} else if (mWifiInfo != null && mWifiInfo.isConnected()) {
			// Wi-Fi connected: nothing to do.
		} else if ((mNetworkInfo == null || !mNetworkInfo.isConnected())
				&& (mWifiInfo == null || !mWifiInfo.isConnected())) {
			fragment.notifyListener(R.string.message_network_disconnected);
			// Cancels the task and detaches its listener but leaves fragment.loader set;
			// cancelLoading later sees isCancelled and only clears the reference.
			if (fragment.loader != null && !fragment.loader.isCancelled()) {
				fragment.loader.cancel(true);
				fragment.loader.setListener(null);
			}
		}
	}
}
