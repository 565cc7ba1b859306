// Stand-in for the push SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.push;

/**
 * The app's push settings: whether push is used, and the activity a notification opens when the
 * app is not running.
 */
public class PushConfig {

	public static boolean enabled = false;

	public static String launchActivityName;
}
