/*
 * Gesture listener that the activity passes to its GestureDetector; its back-gesture hook is
 * empty, so a back gesture triggers nothing here.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class SchoolGestureListener extends BaseAsyncTask {
	final SelectSchoolActivity activity;

	SchoolGestureListener(SelectSchoolActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onBackGesture() {
	}
}
