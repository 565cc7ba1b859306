/*
 * Handler that turns message codes into SubscriptionFragment actions: 0, posted by
 * UpdateCheckThread once parsing ends, shows the update dialog.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {

	final SubscriptionFragment fragment;

	FragmentHandler(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 2 calls checkUpdate; any other code is ignored.
		switch (msg.what) {
		case 0:
			fragment.showUpdateDialog();
			break;
		case 2:
			fragment.checkUpdate();
			break;
		}
	}
}
