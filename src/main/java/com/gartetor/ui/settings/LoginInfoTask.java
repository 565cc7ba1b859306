package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class LoginInfoTask extends BaseAsyncTask {
	
	final LoginInfoActivity activity;
	
	LoginInfoTask(LoginInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Adds nothing to BaseAsyncTask's forward gesture. The result passes through unchanged.
	 */
	@Override
	public boolean onForwardGesture() {
		return super.onForwardGesture();
	}
}
