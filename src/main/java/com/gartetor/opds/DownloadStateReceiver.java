/*
 * Listens for the downloaded broadcast. When its ssid extra is nonzero and equals the fragment's
 * ssid as a string, the download button switches to its finished text and colour and is disabled.
 */
package com.gartetor.opds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DownloadStateReceiver extends BroadcastReceiver {
	final BookDetailFragment activity;
	DownloadStateReceiver(BookDetailFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as 0, which the check below rejects.
		int ssid = intent.getIntExtra("ssid", 0);
		Log.e("wsg", "接受ssid = " + ssid);
		String action = intent.getAction();
		if ("com.superlib.opds.downloaded".equals(action) && ssid != 0) {
			if (activity.ssid != null && activity.ssid.equals(String.valueOf(ssid))){
				activity.downloadText.setText("已下载　");
				activity.downloadLayout.setBackgroundResource(com.gartetor.scholarship.ResColor.dark_blue);
				activity.downloadLayout.setEnabled(false);
			}
		}
	}

}
