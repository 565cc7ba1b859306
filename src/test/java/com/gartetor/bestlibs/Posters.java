/*
 * Helpers shared by the poster tests. keep builds a JUnit rule whose before step copies each named
 * data area of the stub server and whose after step writes the copies back into the live objects.
 * copy and restore are the two halves of that round trip. waitFor polls a condition while letting
 * the app run in 100 ms steps.
 */
package com.gartetor.bestlibs;

import com.gartetor.xiamenshitu.AppLauncher;

/** What the poster tests share: signing in, waiting for the app, and the stub's data kept for the tests that run after. */
final class Posters {

	private Posters() {
	}

	/** Starts the app and signs in from the menu header the reader 20230001 of school 653, whose posters the stub holds. */
	static void signIn() throws Exception {
		AppLauncher.logInFromHeader(AppLauncher.launch(), "20230001", "lend-2023");
	}

	/** Runs the main looper until the condition holds, up to about 5 s. */
	static boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// At most 50 steps of 100 ms; the condition is checked once more after the loop, so it
		// counts even if it becomes true on the last step.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			AppLauncher.idle(100);
		}
		return condition.getAsBoolean();
	}

	/** Puts the stub's data of the areas back after each test as it was before it. */
	static org.junit.rules.TestRule keep(final String... areas) {
		return new org.junit.rules.ExternalResource() {
			// One saved copy per area, indexed like areas.
			private final org.json.JSONObject[] saved = new org.json.JSONObject[areas.length];

			@Override
			protected void before() throws Throwable {
				for (int i = 0; i < areas.length; i++) {
					// Copying through the JSON text gives a separate object, so later changes to
					// the live data don't reach the saved one.
					saved[i] = copy(areas[i]);
				}
			}

			@Override
			protected void after() {
				try {
					for (int i = 0; i < areas.length; i++) {
						restore(areas[i], saved[i]);
					}
				} catch (Exception e) {
					// after can't throw checked exceptions, so a failure is wrapped and still
					// fails the test.
					throw new IllegalStateException(e);
				}
			}
		};
	}

	/** A copy of the stub's data of one area, to put back with {@link #restore}. */
	static org.json.JSONObject copy(String area) throws Exception {
		return new org.json.JSONObject(stub.PortalServer.start().data(area).toString());
	}

	/** Puts the stub's data of one area back as it was copied, for the tests that run after. */
	static void restore(String area, org.json.JSONObject saved) throws Exception {
		org.json.JSONObject live = stub.PortalServer.start().data(area);
		// The live object is changed in place and locked while its keys are swapped.
		synchronized (live) {
			// Keys come from a fresh copy rather than from the live object, so removing them
			// doesn't disturb the iterator; keys added since the save are removed as well.
			for (java.util.Iterator<String> keys = copy(area).keys(); keys.hasNext();) {
				live.remove(keys.next());
			}
			for (java.util.Iterator<String> keys = saved.keys(); keys.hasNext();) {
				String key = keys.next();
				live.put(key, saved.get(key));
			}
		}
	}
}
