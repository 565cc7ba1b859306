/*
 * Gesture callback for LoginActivity that turns the back gesture reported through BaseAsyncTask
 * into onBackPressed, so a swipe acts like the back key.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class SwipeBackListener extends BaseAsyncTask {
	final LoginActivity loginActivity;

	SwipeBackListener(LoginActivity loginActivity, Context context) {
		super(context);
		this.loginActivity = loginActivity;
	}

	@Override
	public void onBackGesture() {
		loginActivity.onBackPressed();
	}
}
