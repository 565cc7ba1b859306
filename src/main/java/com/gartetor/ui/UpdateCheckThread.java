/*
 * Background thread that parses update information from the version URL and then posts message 0
 * so the fragment shows the update dialog.
 */
package com.gartetor.ui;

import com.elnoren.other.document.Global;
import com.gartetor.ApiUrls;
import com.gartetor.helper.JsonResponseParser;

class UpdateCheckThread extends Thread {

	final SubscriptionFragment fragment;

	UpdateCheckThread(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Clearing first means a failed parse leaves empty values rather than ones from an earlier
		// check.
		Global.updateInfo = "";
		Global.verName = "";
		JsonResponseParser.parseUpdateInfo(ApiUrls.phoneVersionUrl);

		fragment.handler.obtainMessage(0).sendToTarget();
	}
}
