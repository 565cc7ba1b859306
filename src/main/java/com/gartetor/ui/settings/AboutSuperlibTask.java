/*
 * Gesture-aware task tied to AboutSuperlibActivity: a back gesture closes that activity through
 * ActivityTransition's animated finish instead of an immediate one.
 */
package com.gartetor.ui.settings;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class AboutSuperlibTask extends BaseAsyncTask {
	
	final AboutSuperlibActivity activity;
	
	AboutSuperlibTask(AboutSuperlibActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation(activity);
	}

}
