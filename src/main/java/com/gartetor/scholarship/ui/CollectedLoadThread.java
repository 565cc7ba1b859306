/*
 * Background thread that loads the province and city lists for the screen's dxNumber and reports
 * through the screen's handler. It posts message 1 first so the wait indicator shows. It then
 * fetches both lists in one API call and posts message 2 twice, tagged arg1/arg2 1 for provinces
 * and 2 for cities.
 */
package com.gartetor.scholarship.ui;

import android.os.Message;

import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.helper.Logger;

import java.util.ArrayList;

class CollectedLoadThread extends Thread {
	
	final BookNationwideCollected activity;

	CollectedLoadThread(BookNationwideCollected activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(1)
				.sendToTarget();
		ArrayList provinces = new ArrayList();
		ArrayList cities = new ArrayList();
		String path = BookNationwideCollected.collectedUrl + activity.dxNumber;
		ScholarshipApi.fetchCollectedLists(provinces, cities, path);
    	Logger.log("Book", "groupList.size()=" + provinces.size()
    			+ " , childList.size()=" + cities.size());
		// CollectedMessageHandler tells the lists apart only by these arg tags, so they must match
		// its checks.
		Message message = activity.handler.obtainMessage(
				2, 1, 1, provinces);
		message.sendToTarget();
		message = activity.handler.obtainMessage(
				2, 2, 2, cities);
		message.sendToTarget();
	}
}
