/*
 * Background thread that fills the about screen's aboutInfo from describeUrl and reports the parse
 * result to that screen's handler as a message.
 */
package com.gartetor.ui;

import com.gartetor.ApiUrls;
import com.gartetor.helper.JsonResponseParser;

class AboutLoadThread extends Thread {

	AboutLoadThread(BestBeautifulLibsAbout about) {
		this.about = about;
	}

	public void run() {
		int result = JsonResponseParser.parseActivityInfo(ApiUrls.describeUrl,
				about.aboutInfo);
		// A result of 0 becomes message 2 and a result of 1 becomes message 1; any other result
		// sends no message at all.
		if (result == 0) {
			about.handler.obtainMessage(2).sendToTarget();
		} else if (result == 1) {
			about.handler.obtainMessage(1).sendToTarget();
		}
	}
	
	private BestBeautifulLibsAbout about;
}
