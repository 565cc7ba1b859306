package com.gartetor.ui;

import android.app.Activity;

import java.lang.reflect.Method;

/** Reaches the app's start (AppLauncher, in the launcher's package) from the home grid's tests. */
public final class HomeApp {

	private HomeApp() {
	}

	public static Activity launch() throws Exception {
		return (Activity) call("launch", new Class<?>[0]);
	}

	public static void idle(long millis) throws Exception {
		call("idle", new Class<?>[] { long.class }, millis);
	}

	public static void connectServices() throws Exception {
		call("connectServices", new Class<?>[0]);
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
