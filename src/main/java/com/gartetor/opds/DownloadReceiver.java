/*
 * Posts an empty message 1 to the owning activity's handler for each broadcast with a non-zero
 * "ssid"; the value itself is not passed on.
 */
package com.gartetor.opds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when a book has finished downloading, so the site's lists show it as downloaded.
 */
class DownloadReceiver extends BroadcastReceiver {
	final OpdsSiteActivity activity;

	DownloadReceiver(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An ssid of 0 is the missing-extra default and is ignored.
		int ssid = intent.getIntExtra("ssid", 0);
		if (ssid != 0) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
