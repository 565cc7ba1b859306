/*
 * Passes the report to ActionLogger.sendEvent with an empty first argument and a null last one;
 * the context goes unused.
 */
package com.gartetor.helper;

import android.content.Context;

/**
 * Sends an app-wide report (a name and its information) to the statistics URL, the same way
 * ActionLogger sends its events.
 */
public class AppReporter {

	public static void report(Context context, String name, String info) {
		ActionLogger.sendEvent("", name, info, null);
	}
}
