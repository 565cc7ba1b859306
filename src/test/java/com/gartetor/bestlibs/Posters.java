package com.gartetor.bestlibs;

import android.app.Activity;

import java.lang.reflect.Method;

/** Reaches the app's start (AppLauncher, in the launcher's package) from the poster tests. */
final class Posters {

	private Posters() {
	}

	static Activity launch() throws Exception {
		return (Activity) call("launch", new Class<?>[0]);
	}

	static void idle(long millis) throws Exception {
		call("idle", new Class<?>[] { long.class }, millis);
	}

	/** Runs the main looper until the condition holds, up to about 5 s. */
	static boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			idle(100);
		}
		return condition.getAsBoolean();
	}

	/** A copy of the stub's data of one area, to put back with {@link #restore}. */
	static org.json.JSONObject copy(String area) throws Exception {
		return new org.json.JSONObject(stub.PortalServer.start().data(area).toString());
	}

	/** Puts the stub's data of one area back as it was copied, for the tests that run after. */
	static void restore(String area, org.json.JSONObject saved) throws Exception {
		org.json.JSONObject live = stub.PortalServer.start().data(area);
		synchronized (live) {
			for (java.util.Iterator<String> keys = copy(area).keys(); keys.hasNext();) {
				live.remove(keys.next());
			}
			for (java.util.Iterator<String> keys = saved.keys(); keys.hasNext();) {
				String key = keys.next();
				live.put(key, saved.get(key));
			}
		}
	}

	private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
		Method method = Class.forName("com.gartetor.xiamenshitu.AppLauncher").getDeclaredMethod(name, types);
		method.setAccessible(true);
		try {
			return method.invoke(null, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}
}
