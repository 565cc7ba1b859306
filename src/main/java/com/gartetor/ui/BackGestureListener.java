/*
 * Gesture handler that GestureActivity wraps in its GestureDetector; a back gesture finishes that
 * activity through ActivityTransition's animated finish.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class BackGestureListener extends BaseAsyncTask {

	final GestureActivity activity;

	BackGestureListener(GestureActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation(activity);
	}
}
