/*
 * Test helpers shared by the media tests, all working on Robolectric's application and main
 * looper. start registers media lengths with ShadowMediaPlayer, and bind makes bindService calls
 * for a service type receive the real service's binder. subscribe and tapCourse act out user taps
 * across several screens, and play advances the clock. Robolectric does not launch screens started
 * by a tap, so callers build them from nextStarted.
 */
package com.elnoren.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.R;
import com.gartetor.ui.HomeGridTest;
import com.gartetor.ui.OpenCourseActivity;
import com.gartetor.ui.OpenCourseTest;
import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.PortalServer;

/** What the media tests share: the stub portal, a bound service, a subscribed series, media files. */
public final class MediaApp {

	private MediaApp() {
	}

	/** Starts the stub portal and gives the media files a length (ms) for Robolectric's player. */
	public static PortalServer start(int length, String... urls) throws Exception {
		PortalServer server = PortalServer.start();
		for (String url : urls) {
			// Registered by data source, so each URL must match the one the player is given
			// exactly.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(length, 0));
		}
		return server;
	}

	/** Creates the service and hands its binder to the screens that bind it; returns the service. */
	public static <S extends Service> S bind(Class<S> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, type);
		// The service is created but not started, and onBind is called once here with the same
		// intent.
		S service = Robolectric.buildService(type, intent).create().get();
		IBinder binder = service.onBind(intent);
		// Later bindService calls with an equal intent are answered with this binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
		return service;
	}

	/**
	 * Subscribes a series as a guest does: + on the shelf (MyVideos, MyAudios), a catalogue of the
	 * content center that it opens, + on the series' row. Starts from an empty database: + on a series
	 * that an earlier test of this JVM subscribed would remove it.
	 */
	public static void subscribe(Class<? extends Activity> shelf, int catalogue, String title) throws Exception {
		com.gartetor.ui.rss.RssTestSupport.freshDatabase();
		Application app = RuntimeEnvironment.getApplication();
		// The shelf's add button starts the content center, which is built next from the recorded
		// intent.
		Robolectric.buildActivity(shelf, new Intent(app, shelf)).setup().get().findViewById(R.id.btnAdd).performClick();
		ContentCenterVideoActivity center = Robolectric.buildActivity(ContentCenterVideoActivity.class, nextStarted())
				.setup().get();
		AppLauncher.idle(1000);
		((ListView) center.findViewById(R.id.lvContent)).performItemClick(null, catalogue, catalogue);
		play(1000);
		AppLauncher.idle(1000);
		ListView series = top(center);
		// Rows are built from the adapter rather than the laid-out list, so a series off screen is
		// found too; the first row whose name equals title gets its add button clicked.
		for (int i = 0; i < series.getAdapter().getCount(); i++) {
			View row = series.getAdapter().getView(i, null, series);
			if (title.contentEquals(((TextView) row.findViewById(R.id.tvRssChannelName)).getText())) {
				row.findViewById(R.id.ibtnRssChannelAdd).performClick();
				AppLauncher.idle(500);
				return;
			}
		}
		// No row matched: the test fails and names the missing series.
		throw new AssertionError("no series " + title);
	}

	/** The list of the sublist on top of the content center's stack. */
	public static ListView top(ContentCenterVideoActivity center) {
		ViewGroup stack = (ViewGroup) center.findViewById(R.id.subscriptionContentConter);
		return (ListView) stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.lvContent);
	}

	/**
	 * From the launcher: the library's open courses, their list tab, and a tap on the course at position
	 * there, which opens its player (the next screen started) over them, now stopped.
	 */
	public static ActivityController<OpenCourseActivity> tapCourse(int position) throws Exception {
		Activity main = HomeGridTest.launchAt("Xiamen", "思明区", "Siming District Library");
		HomeGridTest.tap(main, HomeGridTest.at(main, "Open courses"));
		ActivityController<OpenCourseActivity> screen = Robolectric.buildActivity(OpenCourseActivity.class,
				HomeGridTest.next(main)).setup();
		AppLauncher.idle(1500);
		((RadioGroup) screen.get().findViewById(R.id.rgContainer)).check(R.id.rbList);
		AppLauncher.idle(1500);
		OpenCourseTest.courseGrid(screen.get()).performItemClick(null, position, position);
		// Returned already paused and stopped; the caller finds the started player through
		// nextStarted.
		return screen.pause().stop();
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets the clock run (players advance, the progress ticks every second). */
	public static void play(long millis) {
		// Advances the main looper by the given time, running every task and delayed message that
		// falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}
}
