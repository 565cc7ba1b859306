/*
 * Closes an activity and replaces the default exit animation with a custom one.
 */
package com.gartetor.helper;

import android.app.Activity;

import com.gartetor.R;

public class ActivityTransition {
	public static void finishWithAnimation(Activity activity) {
		activity.finish(); //do not comment this line.
		// This must run after finish() so it applies to this closing transition.
		activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
}
