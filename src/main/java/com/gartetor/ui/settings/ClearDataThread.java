/*
 * Background refresh of update info: it signals the activity's handler with 0, blanks the Global
 * update fields, parses them again from the phone version URL, then signals 1.
 */
package com.gartetor.ui.settings;

import com.elnoren.other.document.Global;
import com.gartetor.ApiUrls;
import com.gartetor.helper.JsonResponseParser;

class ClearDataThread extends Thread {
	
	final AboutSuperlibActivity activity;
	
	ClearDataThread(AboutSuperlibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(0).sendToTarget();
		// Blanked first so values from an earlier check don't survive if parsing sets nothing.
		Global.updateInfo = "";
		Global.verName = "";
		JsonResponseParser.parseUpdateInfo(ApiUrls.phoneVersionUrl);
		activity.handler.obtainMessage(1).sendToTarget();
	}
	
}
