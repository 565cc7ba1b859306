/*
 * A static counter shared by every CoreActivity; the methods are synchronized so that start and
 * stop calls from any thread keep it consistent.
 */
package com.elnoren.core.activity;

import android.content.Context;
import android.content.Intent;

import com.elnoren.core.util.ActionConstants;

/**
 * Counts the app's started screens: when the first one starts it broadcasts
 * ActionConstants.startAction, when the last one stops it broadcasts stopAction.
 */
public class ActivityMonitor {

	private static int startedCount;

	/**
	 * Resets the count without sending any broadcast.
	 */
	public static synchronized void init() {
		startedCount = 0;
	}

	public static synchronized void onActivityStarted(Context context) {
		startedCount++;
		if (startedCount == 1) {
			context.sendBroadcast(new Intent(ActionConstants.startAction));
		}
	}

	public static synchronized void onActivityStopped(Context context) {
		// A stop with no recorded start is ignored, so the count never goes below zero and
		// stopAction is not sent twice.
		if (startedCount > 0) {
			startedCount--;
			if (startedCount == 0) {
				context.sendBroadcast(new Intent(ActionConstants.stopAction));
			}
		}
	}
}
