// Stand-in for the push SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored push state, in the app's "push_settings" preferences: the binding ids and the
 * app's own int values.
 */
public class n {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push_settings", Context.MODE_PRIVATE);
	}

	/**
	 * True once a binding is stored, i.e. the client is bound and push is running.
	 */
	public static boolean a(Context context) {
		return prefs(context).getString("channel_id", null) != null;
	}

	/**
	 * Stores the binding.
	 */
	public static void a(Context context, String appId, String userId, String channelId) {
		prefs(context).edit().putString("app_id", appId).putString("user_id", userId)
				.putString("channel_id", channelId).commit();
	}

	public static String a(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void a(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * The stored int, or 0 when none is stored.
	 */
	public static int b(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}
}
