/*
 * Runs AppLauncher.launch and prints the opened screen's simple class name under a "==" line, then
 * every non-empty visible text of its window, one per line. It asserts nothing beyond the launch
 * succeeding.
 */
package com.gartetor.xiamenshitu;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher under Robolectric, with the stub
 * portal, and prints what the screen it opens shows. Not one of the tests: surefire runs it only
 * when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = AppLauncher.launch();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		for (String text : AppLauncher.texts(screen.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
