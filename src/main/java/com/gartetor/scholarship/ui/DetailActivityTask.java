/*
 * A background task tied to the book detail fragment; a back gesture closes the fragment's host
 * with the transition animation, and this requires the fragment's context to be an Activity for
 * the cast to work.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class DetailActivityTask extends BaseAsyncTask{
	
	final BookDetailFragment detailActivity;
	
	DetailActivityTask(BookDetailFragment detailActivity, Context context) {
		super(context);
		this.detailActivity = detailActivity;
	}

	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation((Activity)detailActivity.context);
	}
}
