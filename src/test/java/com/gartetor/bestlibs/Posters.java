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
