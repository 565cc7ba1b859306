// Stand-in for the speech recognition SDK (com.iflytek.speech), which no Maven registry serves.
package com.iflytek.speech;

import android.content.Context;

/**
 * The SDK's settings: the app id (b(String)), the offline speech data installed (a(), set by a
 * test in {@link #offlineData}) and where the speech service package is installed from (b(), set
 * in {@link #installSource}).
 */
public class j {

	private static j instance;

	/**
	 * Names of the installed offline data; null or empty makes the app offer the download.
	 */
	public static String[] offlineData = new String[] { "offline" };

	public static String installSource = "";

	private String appId;

	public static synchronized j a(Context context) {
		if (instance == null) {
			instance = new j();
		}
		return instance;
	}

	public void b(String appId) {
		this.appId = appId;
	}

	public String[] a() {
		return offlineData;
	}

	public String b() {
		return installSource;
	}
}
