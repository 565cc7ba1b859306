/*
 * Background thread that fetches the reward list into a buffer and posts the outcome to the
 * winning activity: message 0 when parsing returns 0, otherwise message 1 carrying the buffer
 * converted from HTML to styled text.
 */
package com.gartetor.ui;

import android.text.Html;

import com.gartetor.ApiUrls;
import com.gartetor.helper.JsonResponseParser;

class WinningLoadThread extends Thread {

	public WinningLoadThread(BestBeautifulLibWinningActivity activity) {
		this.activity = activity;
	}

	public void run() {
		StringBuffer buffer = new StringBuffer();
		int result = JsonResponseParser.parseRewardList(ApiUrls.rewardsUrl, buffer);
		if (result == 0) {
			activity.resultHandler.obtainMessage(0).sendToTarget();
		} else {
			// Html.fromHtml builds the styled text on this thread, so the receiving handler only
			// has to set it.
			activity.resultHandler.obtainMessage(1, Html.fromHtml(buffer.toString())).sendToTarget();
		}
	}
	
	private BestBeautifulLibWinningActivity activity;
}
