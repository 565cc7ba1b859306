/*
 * Background task tied to a book detail fragment. On a back gesture it casts the fragment's
 * context to an Activity and finishes it with the shared exit animation.
 */
package com.gartetor.opds;

import android.app.Activity;
import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class ActivityLaunchTask extends BaseAsyncTask {
	final BookDetailFragment activity;
	ActivityLaunchTask(BookDetailFragment activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation((Activity)activity.context);
	}
}
