// Stand-in for the push/statistics SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics side of the SDK: a(Context) starts a page session and b(Context) ends it (nothing to do here), and
 * a(Context, id, label, count) counts an event. Nothing is sent; the events are kept in
 * {@link #events} ("id|label|count") for a test to read.
 */
public class b {

	public static final List<String> events = new ArrayList<String>();

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static synchronized void a(Context context, String eventId, String label, int count) {
		events.add(eventId + "|" + label + "|" + count);
	}
}
