/*
 * BaseAsyncTask for BookReviewActivity whose only override closes that activity through
 * ActivityTransition.finishWithAnimation on a back gesture.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class ReviewLoadTask extends BaseAsyncTask {
	
	final BookReviewActivity activity;
	ReviewLoadTask(BookReviewActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation(activity);
	}
}
