/*
 * Shared steps for the scholarship tests: opening the hub after the app has launched, taking the
 * next started intent and building its activity, answering path requests, clicking rows, and
 * reading toasts and view texts. Robolectric builds no activity by itself, so each helper takes
 * the intent that the last screen started and builds that screen. Most steps then idle the looper
 * through AppLauncher, so that queued work and server answers land before the test checks
 * anything.
 */
package com.gartetor.scholarship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.pathserver.PathRequestActivity;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Opens the scholarship hub as the home grid's tile does and follows the screens it starts.
 */
final class Scholar {

	private Scholar() {
	}

	/**
	 * Launches the app to its home grid (which also sets the user and favourites delegate) and
	 * opens the hub with the intent the grid's scholarship tile starts it with.
	 */
	static ResourceChannelActivity openHub() throws Exception {
		AppLauncher.launch();
		ResourceChannelActivity hub = Robolectric.buildActivity(ResourceChannelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ResourceChannelActivity.class)).setup().get();
		// The 1500 ms let the hub's first server loads arrive before the caller reads its lists.
		idle(1500);
		return hub;
	}

	/** Builds the screen that the last shown screen started (by its class or its action). */
	static Activity next() throws Exception {
		Intent intent = AppLauncher.waitForStartedActivity(3000L);
		if (intent == null) {
			throw new AssertionError("no screen was started");
		}
		// An intent that carries only an action has no component, so its activity class comes from
		// the package manager's match.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
	}

	/** Runs the path request that the screen started and hands what it gives back to the screen. */
	static void answerPathRequest(Activity screen) throws Exception {
		Intent request = started();
		Activity path = Robolectric.buildActivity(PathRequestActivity.class, request).setup().get();
		// Waits up to 100 times 50 ms, that is 5 s, for the path screen to finish and set its
		// result.
		for (int i = 0; i < 100 && !path.isFinishing(); i++) {
			idle(50);
		}
		// Robolectric does not pass results between built activities, so the result is handed to
		// the waiting screen by hand, matched to the request intent.
		shadowOf(screen).receiveResult(request, shadowOf(path).getResultCode(), shadowOf(path).getResultIntent());
		idle(500);
	}

	static Intent started() throws Exception {
		// Removes the intent from the started queue, so a second call returns the next intent or
		// null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle(long millis) throws Exception {
		AppLauncher.idle(millis);
	}

	/** Clicks the list row at the position, as a tap on it does. */
	static void clickRow(ListView list, int position) {
		// The adapter builds a fresh row view for the click; idling the main looper then runs
		// whatever the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the last toast (the app's toasts carry their own TextView). */
	static String toast() {
		// Returns null when no toast has been shown.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static List<String> texts(View view) throws Exception {
		return AppLauncher.texts(view);
	}

	/** The texts of the list's rows, the adapter's views from the first to the last. */
	static List<String> rows(ListView list) throws Exception {
		// Header and footer rows are included, and their texts are added in adapter order.
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}
}
