/*
 * Listens for the download-finished broadcast and, when its ssid matches the book in the detail
 * fragment, marks the download button as done: it relabels the button, darkens its background and
 * disables it.
 */
package com.gartetor.scholarship.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gartetor.scholarship.ResColor;

 /**
	 * 接受广播消息
	 */
	class DownloadStatusReceiver extends BroadcastReceiver {

		final BookDetailFragment detailActivity;
		
		DownloadStatusReceiver(BookDetailFragment detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			int ssid = intent.getIntExtra("ssid", 0);
			Log.e("wsg", "接受ssid = " + ssid);
			String action = intent.getAction();
			if ("com.superlib.bookdetail.downloaded".equals(action)) {
				// A missing ssid extra reads as 0 and is ignored; the int is turned into a string
				// before comparing, so 12345 matches "12345" but not "012345".
				if (ssid != 0 && detailActivity.ssid != null && detailActivity.ssid.equals(String.valueOf(ssid))) {
					detailActivity.downloadText.setText("已下载　");
					detailActivity.downloadLayout.setBackgroundResource(ResColor.dark_blue); //背景色改变
					detailActivity.downloadLayout.setEnabled(false);
				}
			}
		}

	}
