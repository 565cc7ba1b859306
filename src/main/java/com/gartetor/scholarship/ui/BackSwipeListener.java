/*
 * Used as the gesture listener for the detail layout; on a back gesture it closes the fragment's
 * host activity with ActivityTransition's animated finish.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class BackSwipeListener extends BaseAsyncTask {

	final JournalDetailFragment activity;
	
	BackSwipeListener(JournalDetailFragment activity,Context ctx) {
		super(ctx);
		this.activity = activity;
	}

	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation(activity.getActivity());
	}
}
