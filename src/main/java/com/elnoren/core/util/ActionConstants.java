/*
 * A static holder. The two actions are plain public statics that an app may overwrite before its
 * screens start, and the brightness lives in the core_settings preferences file.
 */
package com.elnoren.core.util;

import android.content.Context;

/**
 * App-wide settings of the screens: the broadcast actions sent when the app comes to the front
 * (startAction) and goes to the back (stopAction), set by each app, and the saved screen
 * brightness.
 */
public class ActionConstants {

	public static String startAction = "com.elnoren.startactivity";
	public static String stopAction = "com.elnoren.stopactivity";

	private static final String PREFS = "core_settings";
	private static final String KEY_BRIGHTNESS = "brightness";

	/**
	 * The saved brightness from 0 to 1, or -1 when none is saved.
	 */
	public static float getBrightnessSetting(Context context) {
		// -1 comes back when the key is missing, and CoreActivity reads that as no setting.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(KEY_BRIGHTNESS, -1);
	}

	public static void setBrightnessSetting(Context context, float brightness) {
		// commit writes synchronously, so a following getBrightnessSetting sees the new value.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putFloat(KEY_BRIGHTNESS, brightness).commit();
	}
}
