/*
 * Handler for the collected-list screen that updates the UI and refreshes the adapter after each
 * message. Message 1 shows the wait indicator, and message 2 hides it and appends provinces or
 * cities.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class CollectedMessageHandler extends Handler {
	final BookNationwideCollected activity;

	CollectedMessageHandler(BookNationwideCollected activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			activity.waitProgress.setVisibility(View.VISIBLE);
			activity.adapter.notifyDataSetChanged();
			break;

		case 2:
			activity.waitProgress.setVisibility(View.GONE);
			// Both args must match, so a message with mixed tags only hides the indicator and
			// refreshes.
			if (msg.arg1 == 1 && msg.arg2 == 1) {
				activity.appendProvinces((ArrayList) msg.obj);
			} else if (msg.arg1 == 2 && msg.arg2 == 2) {
				activity.appendCities((ArrayList) msg.obj);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
	
}
