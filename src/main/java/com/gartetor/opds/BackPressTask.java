/*
 * Handles the back gesture on the OPDS site screen. While the page stack holds more than one page
 * it steps back one page; otherwise it closes the activity with a left-scale, right-slide exit
 * animation.
 */
package com.gartetor.opds;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class BackPressTask extends BaseAsyncTask {
	final OpdsSiteActivity activity;

	BackPressTask(OpdsSiteActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onBackGesture() {
		if (activity.pageStack.size() > 1) {
			activity.switchPage(false);
		} 
		else {
			activity.finish();
			activity.overridePendingTransition(com.gartetor.scholarship.ResAnim.scale_in_left, com.gartetor.scholarship.ResAnim.slide_out_right);
		}
	}
}
