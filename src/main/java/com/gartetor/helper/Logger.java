/*
 * log, debug and d are the same debug-level call under different names, as are i and info; the
 * one-argument forms use the fixed tag.
 */
package com.gartetor.helper;

import android.util.Log;

/**
 * The app's debug log: each method writes one line under the given tag (or "Logger") at its level
 * of android.util.Log; print writes to standard output.
 */
public class Logger {

	private static final String TAG = "Logger";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * Accepts any object and logs its string form.
	 */
	public static void log(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		Log.d(tag, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		// Bypasses Log and its tags.
		System.out.println(msg);
	}
}
