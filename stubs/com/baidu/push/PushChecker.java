// Stand-in for the push SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.push;

import android.content.Context;

/**
 * Whether push is already running for the app; the same check as {@link n#a(Context)}.
 */
public class PushChecker {

	public static boolean isStarted(Context context) {
		return n.a(context);
	}
}
