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
	public void perform() {
		// With more than one page stacked, go back one page. The last page closes the activity
		// with its exit animation.
		if (activity.pageStack.size() > 1) {
			activity.switchPage(false);
		} 
		else {
			activity.finish();
			activity.overridePendingTransition(com.res.Anims.scale_in_left, com.res.Anims.slide_out_right);
		}
	}
}
