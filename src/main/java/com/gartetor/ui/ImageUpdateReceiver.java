/*
 * Refreshes the activity's adapter when a broadcast with AppActions.notifyDataAction arrives.
 * Other actions are ignored, and a broadcast with no action throws at the equals call.
 */
package com.gartetor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.AppActions;

class ImageUpdateReceiver extends BroadcastReceiver {

	final BestBeautifulLibImageActivity activity;

	ImageUpdateReceiver(BestBeautifulLibImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(AppActions.notifyDataAction)) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
