/*
 * One click handler for the download screen's three buttons, matched by view identity: done closes
 * the activity, settings opens the settings screen, and cancel stops the download controller
 * first.
 */
package com.gartetor.ui.settings;

import android.app.Activity;
import android.view.View;

class RssDownloadClickListener implements View.OnClickListener {

	final RssDownloadFragment fragment;
	
	RssDownloadClickListener(RssDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(fragment.doneButton)) {
			((Activity) fragment.context).finish();
		} else if (v.equals(fragment.offLineSettingButton)) {
			fragment.openSettings();	
		} else if (v.equals(fragment.cancelButton)) {
			// The controller is only set once the service has connected.
			if (fragment.downloadManager != null) {
				fragment.downloadManager.stop();
			}
			((Activity) fragment.context).finish();
		} 
	}
}
