/*
 * Shared helpers for the school and login tests. Most calls forward to AppLauncher, and the rest
 * drive Robolectric directly. A test launches the app, acts on a screen, and reads the intent the
 * app started next with next. It then builds that screen itself with open, so each step between
 * screens is made by the test and not by the framework. rows and tapRow see only list children
 * that are laid out. started drains the application's queue of started-service intents while it
 * searches.
 */
package com.gartetor.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.xiamenshitu.AppLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Reaches the app's start (AppLauncher, in the launcher's package) from the school and login tests,
 * and does the steps they share: opening a started screen, logging in from the menu header.
 */
final class SchoolApp {

	private SchoolApp() {
	}

	static Activity launch() throws Exception {
		return AppLauncher.launch();
	}

	static void idle(long millis) throws Exception {
		AppLauncher.idle(millis);
	}

	static List<String> texts(View view) throws Exception {
		return AppLauncher.texts(view);
	}

	/** The next screen the app started (its intent), waiting up to two seconds. */
	static Intent next() throws Exception {
		// AppLauncher's wait is limited to 2000 ms. A null result means no activity was started in
		// that time, and the AssertionError below lets callers chain open(next()) without a null
		// check.
		Intent next = AppLauncher.waitForStartedActivity(2000L);
		if (next == null) {
			throw new AssertionError("no screen was started");
		}
		return next;
	}

	/** Opens the screen the intent names (its class, or the activity its action resolves to). */
	static Activity open(Intent intent) throws Exception {
		// An explicit intent names its class directly. An action-only intent, such as the login
		// action, is resolved through the package manager to an activity class name.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// setup() takes the activity through create, start, resume and visible, so the returned
		// screen is laid out and ready for clicks.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
	}

	/** The texts of a list's rows, its header rows left out. */
	static List<String> rows(ListView list) throws Exception {
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child indexes start at the first visible position, so adding it gives the adapter
			// position, and positions below the header count are headers. Example: with one header
			// and the list at the top, child 0 (position 0) is skipped and child 1 (position 1) is
			// kept.
			if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()) {
				out.addAll(texts(list.getChildAt(i)));
			}
		}
		return out;
	}

	/** Taps the row of a list that shows the text. */
	static void tapRow(ListView list, String text) throws Exception {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				// performItemClick needs the adapter position and its id, not the child index.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// The message lists every text in the list, headers included, to show what was on screen.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	static Activity logInFromHeader(Activity main, String account, String password) throws Exception {
		return AppLauncher.logInFromHeader(main, account, password);
	}

	/** Whether a background task started the service. */
	static boolean started(Class<?> service) {
		Intent intent;
		// getNextStartedService removes each intent it returns, so the search consumes the queue
		// up to and including the match. Asking twice for the same service gives false unless it
		// was started again.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
				return true;
			}
		}
		return false;
	}

	static String text(Activity screen, int id) {
		// The id must name a TextView on that screen; any other view type fails with a
		// ClassCastException.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
