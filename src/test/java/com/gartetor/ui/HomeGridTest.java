/*
 * Drives the launcher's home grid, a ScrollPager of subscription tiles, through real touch events.
 * It checks what each tile opens and what the app keeps about the tiles across restarts and in the
 * stub portal's cloud data. Tiles are found by title, and at waits for tiles that show up late.
 * They are tapped, or long-pressed and dragged, by sending MotionEvents at the tile's centre to
 * the pager, so the pager's own gesture handling is used. A restart is close, which runs pause,
 * stop and destroy, followed by another launch. LoginManager and the app's database are
 * singletons, so each test first clears the login manager and empties the tables the grid uses.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.bookshelf.BookShelf;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.contentcenter.ContentApp;
import com.gartetor.ui.contentcenter.ContentCenterResourceActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.widget.ScrollPager;

import com.gartetor.database.ActionHistoryDao;
import com.gartetor.image.path.CachePaths;
import com.gartetor.xiamenshitu.AppLauncher;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.PortalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The home grid's jobs, run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The app's databases are singletons that outlive a test: each test starts from empty tables, and
	 * with a login manager that no earlier test's screens listen to.
	 */
	@Before
	public void emptyTables() throws Exception {
		// Clears the private static instance by reflection, so the next use creates a new manager
		// with none of the earlier screens' listeners.
		java.lang.reflect.Field login = com.gartetor.school.LoginManager.class.getDeclaredField("instance");
		login.setAccessible(true);
		login.set(null, null);
		android.database.sqlite.SQLiteDatabase db = com.gartetor.database.DbHelper.getInstance(app).getWritableDb();
		// Only these three tables are emptied; other tables keep whatever earlier tests wrote.
		for (String table : new String[] { "collections", "settings", "action_history" }) {
			db.delete(table, null, null);
		}
	}

	/** The home grid once the user has subscribed the channels of a category with the content center's +. */
	private static Activity launchWith(String category, String... channels) throws Exception {
		Activity main = AppLauncher.launch();
		// Subscribing happens on one run, and the grid is checked after a fresh launch, so the
		// tiles are the ones loaded from storage.
		ContentApp.subscribe(main, category, channels);
		close(main);
		return AppLauncher.launch();
	}

	private static ScrollPager pager(Activity main) {
		return (ScrollPager) main.findViewById(com.app.R.id.vpSubscriptions);
	}

	/** The tile views of the first page, in grid order (the page container's last child is its background). */
	private static View tile(Activity main, int index) {
		// Only page 0 is read, so these helpers see only the first page's tiles.
		ViewGroup page = (ViewGroup) pager(main).getChildAt(0);
		return page.getChildAt(index);
	}

	private static List<String> titles(Activity main) {
		ViewGroup page = (ViewGroup) pager(main).getChildAt(0);
		List<String> out = new ArrayList<String>();
		// Stops one short of the child count to leave out the background view.
		for (int i = 0; i < page.getChildCount() - 1; i++) {
			View title = page.getChildAt(i).findViewById(com.app.R.id.tvSubscriptionItemTitle);
			out.add(((android.widget.TextView) title).getText().toString());
		}
		return out;
	}

	/** The tiles shown of the given titles, in grid order (the library's own web apps may sit among them). */
	private static List<String> titles(Activity main, String... only) {
		List<String> out = titles(main);
		// retainAll keeps the grid order and drops every other tile, so the order among the given
		// titles can be compared.
		out.retainAll(java.util.Arrays.asList(only));
		return out;
	}

	/** The tile's index, once it is shown (the school's web apps come when the portal's bound apps are synced). */
	public static int at(Activity main, String title) throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds. The assertion below fails if the
		// tile never shows.
		for (int wait = 0; wait < 50 && !titles(main).contains(title); wait++) {
			AppLauncher.idle(100);
		}
		int index = titles(main).indexOf(title);
		assertTrue(title + " not in " + titles(main), index >= 0);
		return index;
	}

	private static void touch(ScrollPager pager, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event uses the same instant as both its down time and event time, and recycle
		// returns it to the pool once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		pager.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void tap(Activity main, int index) throws Exception {
		View tile = tile(main, index);
		// The centre is taken in the page's coordinates and sent to the pager as they are, so
		// these touches land on tiles of page 0.
		float x = tile.getLeft() + tile.getWidth() / 2f;
		float y = tile.getTop() + tile.getHeight() / 2f;
		touch(pager(main), MotionEvent.ACTION_DOWN, x, y);
		touch(pager(main), MotionEvent.ACTION_UP, x, y);
		// The 100 ms idle lets the work posted by the click run before the caller reads the
		// started intent.
		AppLauncher.idle(100);
	}

	/** The text of the last toast (the app's toasts carry their own TextView). */
	static String toast() {
		// Casts the toast's view straight to a TextView.
		return ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	public static Intent next(Activity main) {
		// Each call returns the next started intent, or null when there is none, and removes it
		// from the queue.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Launches the app at a school picked in the school picker (its rows, city to school), as a guest. */
	public static Activity launchAt(String... school) throws Exception {
		// Starts and closes the app once before picking, then launches again so the grid loads for
		// the chosen school.
		close(AppLauncher.launch());
		AppLauncher.pickSchool(school);
		return AppLauncher.launch();
	}

	@Test
	public void tilesOpenTheScreenOfTheirKind() throws Exception {
		Activity main = launchWith("News", "City News");
		tap(main, at(main, "My bookshelf"));
		assertEquals(BookShelf.class.getName(), next(main).getComponent().getClassName());
		tap(main, at(main, "City News"));
		Intent rss = next(main);
		assertEquals(RssChannelContentActivity.class.getName(), rss.getComponent().getClassName());
		// The tile passes the channel's info as a parcelable extra, and its id is the channel id.
		assertEquals("channel-city-news", ((RssChannelInfo) rss.getParcelableExtra("channelInfo")).getId());
		// The + tile opens the content center.
		tap(main, titles(main).size() - 1);
		assertEquals(ContentCenterResourceActivity.class.getName(), next(main).getComponent().getClassName());
		close(main);

		// The web apps that the portal binds to this library open their own screens.
		main = launchAt("Xiamen", "思明区", "Siming District Library");
		String[][] screens = { { "Scholarly search", com.gartetor.scholarship.ui.ResourceChannelActivity.class.getName() },
				{ "My newspapers", MyNewspapers.class.getName() }, { "My videos", MyVideos.class.getName() },
				{ "My audio", MyAudios.class.getName() }, { "Open courses", OpenCourseActivity.class.getName() },
				{ "Best library", BestBeatifulLibActivity.class.getName() } };
		for (String[] screen : screens) {
			tap(main, at(main, screen[0]));
			// The title is the assertion message, so a failure names the tile.
			assertEquals(screen[0], screen[1], next(main).getComponent().getClassName());
		}
		close(main);

		// This library's closed app only says so; its app that needs a login asks a guest for it first.
		main = launchAt("Quanzhou", "Quanzhou Library");
		tap(main, at(main, "Closed"));
		// A closed app starts nothing; it only shows a toast.
		assertNull(next(main));
		assertEquals("暂未开通", toast());
		// Loans starts no screen for a guest and shows the login dialog instead.
		tap(main, at(main, "Loans"));
		assertNull(next(main));
		android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals(app.getString(com.app.R.string.please_login_msg), shadowOf(ask).getMessage().toString());
	}

	/** The user leaves the home screen: the activity is paused, stopped and destroyed. */
	static void close(Activity activity) {
		// A bare Instrumentation runs the lifecycle callbacks directly, without an activity
		// controller.
		android.app.Instrumentation instrumentation = new android.app.Instrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		instrumentation.callActivityOnDestroy(activity);
	}

	private static void longPressAndDrag(Activity main, int from, int to) throws Exception {
		View origin = tile(main, from);
		float x = origin.getLeft() + origin.getWidth() / 2f;
		float y = origin.getTop() + origin.getHeight() / 2f;
		touch(pager(main), MotionEvent.ACTION_DOWN, x, y);
		// Holding still for 400 ms on the main looper turns the touch into a long press before any
		// move.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		View target = tile(main, to);
		float tx = target.getLeft() + target.getWidth() / 2f;
		float ty = target.getTop() + target.getHeight() / 2f;
		// The finger moves in steps (the pager takes the gesture over from the tile on the first), slow
		// enough for the tiles passed over to finish moving aside.
		for (int step = 1; step <= 4; step++) {
			// Each step moves a quarter of the way. Example: from x=100 to tx=300, the moves land
			// at 150, 200, 250 and 300.
			touch(pager(main), MotionEvent.ACTION_MOVE, x + (tx - x) * step / 4, y + (ty - y) * step / 4);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		}
		// Releasing at the target's centre drops the tile there, and the 300 ms idle lets the drop
		// finish.
		touch(pager(main), MotionEvent.ACTION_UP, tx, ty);
		AppLauncher.idle(300);
	}

	@Test
	public void draggedOrderIsSavedAndShownOnTheNextStart() throws Exception {
		String[] channels = { "City News", "Science", "Regional News 1" };
		Activity main = launchWith("News", channels);
		// The filter keeps the library's web apps out of the comparison, so only the order of the
		// three channels is checked.
		assertEquals(java.util.Arrays.asList(channels), titles(main, channels));

		// City News is dropped on Regional News 1's place, which moves it after the other two.
		longPressAndDrag(main, at(main, "City News"), at(main, "Regional News 1"));
		close(main);

		Activity again = AppLauncher.launch();
		// The order comes back on a new launch after close, so it was stored and not only held on
		// screen.
		assertEquals(java.util.Arrays.asList("Science", "Regional News 1", "City News"), titles(again, channels));
	}

	private static JSONArray cloud(String user) throws Exception {
		// Reads the stub's live data, so the changes the app sends to the portal can be seen here.
		return PortalServer.start().data("home").getJSONObject("subscriptions").getJSONArray(user);
	}

	/** The title (cover) of the user's subscription in the cloud, or null when it is not there. */
	private static String inCloud(String user, String siteId) throws Exception {
		JSONArray list = cloud(user);
		for (int i = 0; i < list.length(); i++) {
			// A subscription is matched by its name field holding the site id, and its cover field
			// holds the title.
			if (siteId.equals(list.getJSONObject(i).optString("name"))) {
				return list.getJSONObject(i).optString("cover");
			}
		}
		return null;
	}

	@Test
	public void removedTileLeavesTheDeviceAndTheCloud() throws Exception {
		// The reader's channels come down from the cloud at login.
		Activity main = AppLauncher.launch();
		// Logging in fills the grid from reader1's subscriptions in the cloud.
		AppLauncher.logInAndReturn(main, "reader1", "secret");
		// The channel's cached news file, written by hand: no screen reached here writes one under the channel's id.
		File news = new File(CachePaths.imageFile("channel-city-news"));
		news.getParentFile().mkdirs();
		new FileOutputStream(news).close();
		assertNotNull(inCloud("reader1", "channel-city-news"));

		int city = at(main, "City News");
		// A long press with no movement: from and to are the same tile, and the press shows that
		// tile's delete button.
		longPressAndDrag(main, city, city);
		View delete = tile(main, city).findViewById(com.app.R.id.ibtnSubscriptionDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The 1500 ms idle lets the removal reach the database, the cached file and the portal.
		AppLauncher.idle(1500);

		int school = UserPrefs.getSchoolId(app);
		assertFalse(CollectionDao.getInstance(app).exists("channel-city-news", school, "reader1"));
		// Only the deleted channel goes; another of the reader's channels stays.
		assertTrue(CollectionDao.getInstance(app).exists("rss-harbour-news", school, "reader1"));
		assertFalse(news.exists());
		assertNull(inCloud("reader1", "channel-city-news"));
		// Pushed, so the removal no longer waits in the queue.
		for (com.gartetor.document.RssActionHistory waiting : ActionHistoryDao.getInstance(app).getHistories("reader1", 0)) {
			assertFalse(waiting.getAction() == 2 && "channel-city-news".equals(waiting.getName()));
		}
	}

	@Test
	public void signingInMergesTheCloudSubscriptionsWithTheLocalOnes() throws Exception {
		// The reader's first sign-in on this device, with a channel of the reader's kept on it. Written by hand:
		// no path of the app leaves a reader's channel on the device before the reader's first sync.
		RssCollectionsInfo arts = new RssCollectionsInfo();
		arts.setName("channel-arts");
		arts.setCover("Arts Weekly");
		arts.setSubscribeCount(5);
		// setUrl carries the reader's account and setRank the school id. The same pair is later
		// passed to CollectionDao.exists.
		arts.setUrl("reader1");
		arts.setRank(UserPrefs.getSchoolId(app));
		CollectionDao.getInstance(app).save(arts);
		Activity main = AppLauncher.launch();
		AppLauncher.logInAndReturn(main, "reader1", "secret");

		// The cloud's channels come down (its video goes to "my videos", not the grid) ...
		at(main, "Harbour News");
		List<String> shown = titles(main);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Harbour News", "Arts Weekly",
				"Library Catalogue")));
		assertTrue(CollectionDao.getInstance(app).exists("video-42", UserPrefs.getSchoolId(app), "reader1"));
		// ... and the device's own channel goes up, under its title; the web app is no RSS channel.
		assertEquals("Arts Weekly", inCloud("reader1", "channel-arts"));
		assertFalse(String.join("\n", PortalServer.start().requests).contains("addScribe.jspx?type=rss&cataid=webapp-opac"));
	}

	@Test
	public void newerVersionIsOfferedUntilIgnored() throws Exception {
		Activity main = AppLauncher.launch();
		// The version offer shows at launch, without any tap.
		android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		String message = shadowOf(offer).getMessage().toString();
		assertTrue(message, message.contains("1.2") && message.contains("Faster home grid"));

		// After the neutral button, the next launch shows no offer.
		offer.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		AppLauncher.idle(100);
		assertFalse(offer.isShowing());
		close(main);
		// Reset so the null check below sees only dialogs from the second launch.
		ShadowAlertDialog.reset();

		AppLauncher.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tileIconsAreFetchedAndRefreshedAfterADay() throws Exception {
		// Harbour News, of the reader's channels in the cloud.
		Activity main = AppLauncher.launch();
		AppLauncher.logInAndReturn(main, "reader1", "secret");
		at(main, "Harbour News");
		File icon = new File(CachePaths.coverFile("rss-harbour-news"));
		assertTrue(icon.exists() && icon.length() > 0);

		// A day-old icon is fetched again when the grid next shows it.
		long old = System.currentTimeMillis() - 25L * 60 * 60 * 1000;
		icon.setLastModified(old);
		close(main);
		AppLauncher.launch();
		// The new modification time must be more than an hour after the backdated one, so the file
		// was written again.
		assertTrue(icon.lastModified() > old + 60 * 60 * 1000);
	}
}
