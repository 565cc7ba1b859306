/*
 * Drives the app under Robolectric as a user would and hands back the screens it reaches.
 * Robolectric only records the intents that activities start, so each helper builds the next
 * screen itself from the intent that waitForStartedActivity pulls off the shadow application's
 * queue. launch does this after starting the stub portal, wiring the manifest's service binders
 * and running Logo; logIn and pickSchool repeat it screen by screen. idle and
 * waitForStartedActivity alternate main-looper idling with 50 ms sleeps so that background threads
 * can post their results. texts flattens a window into its visible strings for assertions.
 */
package com.gartetor.xiamenshitu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.PortalServer;

/** Starts the app as a user does: the launcher, then the screen it opens. */
public final class AppLauncher {

	private AppLauncher() {
	}

	/** Runs the launcher with the stub portal up and returns the screen that it opens. */
	public static Activity launch() throws Exception {
		// Started first so that the portal is already up when Logo's setup runs.
		PortalServer.start();
		// Must come before any screen is set up, so that bindService calls made during its
		// lifecycle get these binders rather than null.
		connectServices();
		// setup() drives create, start and resume; the screen Logo starts is only recorded, not
		// launched, which is why it is built by hand below.
		Robolectric.buildActivity(Logo.class).setup();
		// Polled rather than read once, because the start can come from a posted or background
		// step after setup returns.
		Intent next = waitForStartedActivity(5000);
		if (next == null) {
			throw new AssertionError("the launcher opened no screen");
		}
		// Handing over the recorded intent gives the built screen the extras Logo put in it; this
		// needs an explicit component in the intent.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Lets the new screen's background loads post their results before the caller reads its
		// views.
		idle(1500);
		return screen;
	}

	/**
	 * Robolectric hands bindService a null binder unless told which service answers: each
	 * service of the manifest is created and its own binder is handed to the screens that bind it.
	 */
	public static void connectServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_SERVICES).services) {
			// info.name is the service's fully qualified class name; asSubclass throws
			// ClassCastException if it is not a Service.
			Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
			Intent intent = new Intent(app, type);
			// Only onCreate runs, and onBind is called directly with the same intent; the service
			// is never started.
			IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
			// bindService calls made with this intent now connect to this component and receive
			// this binder.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(app, type), binder);
		}
	}

	/** From the main screen's header (logged out): the library's login screen, filled in and sent. */
	public static Activity logInFromHeader(Activity main, String account, String password) throws Exception {
		// Expects a logged-out main screen; if the click starts no screen within 2 s, logIn
		// receives null and fails.
		main.findViewById(com.gartetor.R.id.header).performClick();
		return logIn(waitForStartedActivity(2000), account, password);
	}

	/**
	 * Logs in from the header with the main screen paused behind the login screen and resumed once that
	 * closes: the resumed screen sees the new user and syncs the reader's cloud subscriptions.
	 */
	public static void logInAndReturn(Activity main, String account, String password) throws Exception {
		// A plain Instrumentation is used only to drive main's pause and resume callbacks
		// directly.
		android.app.Instrumentation instrumentation = new android.app.Instrumentation();
		instrumentation.callActivityOnPause(main);
		logInFromHeader(main, account, password);
		instrumentation.callActivityOnResume(main);
		// Gives the resumed screen time to finish its sync.
		idle(1500);
	}

	/** The login screen that the app opened (its intent), filled in and sent. */
	public static Activity logIn(Intent next, String account, String password) throws Exception {
		// An intent without a component is resolved through the package manager; if nothing
		// matches, resolveActivity returns null and this line throws.
		String name = next.getComponent() != null ? next.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
		Activity login = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
		((EditText) login.findViewById(com.gartetor.R.id.etAccount)).setText(account);
		((EditText) login.findViewById(com.gartetor.R.id.etPassword)).setText(password);
		login.findViewById(com.gartetor.R.id.btnLogin).performClick();
		// Gives the login request to the portal time to finish before the caller checks the
		// result.
		idle(1500);
		return login;
	}

	/** Picks a school in the school picker (as LoginDialogListener opens it): its rows tapped in turn, city to school. */
	public static void pickSchool(String... rows) throws Exception {
		// The first screen is always the district picker; from then on, each tap's started intent
		// names the screen to build next.
		Intent next = new Intent(RuntimeEnvironment.getApplication(), com.gartetor.school.SchoolDistrictActivity.class);
		for (String row : rows) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			// The district screen's list uses the platform id; every later screen's list uses
			// lvSchool.
			ListView list = (ListView) screen.findViewById(screen instanceof com.gartetor.school.SchoolDistrictActivity
					? android.R.id.list : com.gartetor.R.id.lvSchool);
			// Retries up to 60 times with 50 ms idles while the list fills; it stops without
			// failing if the row never shows.
			for (int wait = 0; wait < 60 && !tapRow(list, row); wait++) {
				idle(50);
			}
			// After the last row, the intent of the final screen is taken off the queue and
			// dropped.
			next = waitForStartedActivity(2000);
		}
		// The picker's data manager is a singleton that keeps this test's application: later tests get their own.
		java.lang.reflect.Field manager = com.gartetor.school.SchoolDataManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	/**
	 * Searches only the rows currently laid out as children. The adapter position is the first
	 * visible position plus the child index: first visible 3 and child 2 give position 5. A row
	 * matches when one of its shown texts equals text exactly.
	 */
	private static boolean tapRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper while background tasks finish, for up to the given time. */
	public static void idle(long millis) throws InterruptedException {
		// The loop always idles and sleeps at least once, even for 0 ms.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		// One last pass flushes whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each start is consumed once; an
	 * earlier start that nobody read comes out before a newer one. Returns null once millis pass
	 * with nothing queued.
	 */
	public static Intent waitForStartedActivity(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return next;
	}

	/** The texts of the shown TextViews below a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/**
	 * Depth-first, parent before children. A view that is not VISIBLE hides its whole subtree.
	 * Empty texts are skipped, and EditTexts and Buttons count as TextViews.
	 */
	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
