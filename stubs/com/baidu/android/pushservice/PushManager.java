// Stand-in for the push SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.android.pushservice;

import android.app.Activity;

/**
 * Tells the SDK which of the app's activities are showing. With no push server here there is
 * nothing to tell, so both calls do nothing.
 */
public class PushManager {

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
