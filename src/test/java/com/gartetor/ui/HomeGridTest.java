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

	/** The app's databases are singletons that outlive a test: each test starts from empty tables. */
	@Before
	public void emptyTables() {
		android.database.sqlite.SQLiteDatabase db = com.gartetor.database.DbHelper.getInstance(app).getWritableDb();
		for (String table : new String[] { "collections", "settings", "action_history" }) {
			db.delete(table, null, null);
		}
	}

	/** A tile as the content center saves it: name is the site id, cover the title shown. */
	private void seed(String siteId, String title, int type, int opened, int needLogin, String url) {
		RssCollectionsInfo info = new RssCollectionsInfo();
		info.setName(siteId);
		info.setCover(title);
		info.setSubscribeCount(type);
		info.setReadCount(opened);
		info.setViewCount(needLogin);
		info.setRemark(url);
		info.setUrl(UserPrefs.getUsername(app));
		info.setRank(UserPrefs.getSchoolId(app));
		CollectionDao.getInstance(app).save(info);
	}

	private static ScrollPager pager(Activity main) {
		return (ScrollPager) main.findViewById(com.app.R.id.vpSubscriptions);
	}

	/** The tile views of the first page, in grid order (the page container's last child is its background). */
	private static View tile(Activity main, int index) {
		ViewGroup page = (ViewGroup) pager(main).getChildAt(0);
		return page.getChildAt(index);
	}

	private static List<String> titles(Activity main) {
		ViewGroup page = (ViewGroup) pager(main).getChildAt(0);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < page.getChildCount() - 1; i++) {
			View title = page.getChildAt(i).findViewById(com.app.R.id.tvSubscriptionItemTitle);
			out.add(((android.widget.TextView) title).getText().toString());
		}
		return out;
	}

	/** The tiles shown of the given titles, in grid order (the library's own web apps may sit among them). */
	private static List<String> titles(Activity main, String... only) {
		List<String> out = titles(main);
		out.retainAll(java.util.Arrays.asList(only));
		return out;
	}

	private static int at(Activity main, String title) {
		int index = titles(main).indexOf(title);
		assertTrue(title + " not in " + titles(main), index >= 0);
		return index;
	}

	private static void touch(ScrollPager pager, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		pager.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void tap(Activity main, int index) throws Exception {
		View tile = tile(main, index);
		float x = tile.getLeft() + tile.getWidth() / 2f;
		float y = tile.getTop() + tile.getHeight() / 2f;
		touch(pager(main), MotionEvent.ACTION_DOWN, x, y);
		touch(pager(main), MotionEvent.ACTION_UP, x, y);
		AppLauncher.idle(100);
	}

	/** The text of the last toast (the app's toasts carry their own TextView). */
	static String toast() {
		return ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static Intent next(Activity main) {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void tilesOpenTheScreenOfTheirKind() throws Exception {
		seed("rss-city-news", "City News", 5, 0, 0, null);
		seed("webapp-catalogue", "Catalogue", 10, 1, 0, "http://m.library.example/opac/index.html");
		seed("webapp-closed", "Closed", 10, 0, 0, "http://m.library.example/closed.html");
		seed("webapp-loans", "Loans", 10, 1, 1, "http://m.library.example/loans.html");
		seed(app.getString(com.app.R.string.site_id_scholarship), "Scholarly search", 10, 1, 0, null);
		app.getSharedPreferences("user_info", 0).edit().putInt("mode", UserPrefs.MODE_LOGGED_OUT).commit();

		Activity main = AppLauncher.launch();
		List<String> all = titles(main);
		assertEquals(java.util.Arrays.asList("My bookshelf", "City News", "Catalogue", "Closed", "Loans"),
				titles(main, "My bookshelf", "City News", "Catalogue", "Closed", "Loans"));
		assertEquals("", all.get(all.size() - 1));

		tap(main, at(main, "My bookshelf"));
		assertEquals(BookShelf.class.getName(), next(main).getComponent().getClassName());
		tap(main, at(main, "City News"));
		Intent rss = next(main);
		assertEquals(RssChannelContentActivity.class.getName(), rss.getComponent().getClassName());
		assertEquals("rss-city-news", ((RssChannelInfo) rss.getParcelableExtra("channelInfo")).getId());
		tap(main, at(main, "Catalogue"));
		Intent web = next(main);
		assertEquals(WebAppWebViewer.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.library.example/opac/index.html", web.getStringExtra("url"));

		tap(main, at(main, "Scholarly search"));
		assertEquals(com.gartetor.scholarship.ui.ResourceChannelActivity.class.getName(),
				next(main).getComponent().getClassName());

		// A channel not opened for this library only says so.
		tap(main, at(main, "Closed"));
		assertNull(next(main));
		assertEquals("暂未开通", toast());

		// A web app that needs a login asks for it first and opens nothing.
		tap(main, at(main, "Loans"));
		assertNull(next(main));
		android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals(app.getString(com.app.R.string.please_login_msg), shadowOf(ask).getMessage().toString());

		// The + tile opens the content center.
		tap(main, all.size() - 1);
		assertEquals(ContentCenterResourceActivity.class.getName(), next(main).getComponent().getClassName());
	}

	/** The user leaves the home screen: the activity is paused, stopped and destroyed. */
	static void close(Activity activity) {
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
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		View target = tile(main, to);
		float tx = target.getLeft() + target.getWidth() / 2f;
		float ty = target.getTop() + target.getHeight() / 2f;
		// The finger moves in steps (the pager takes the gesture over from the tile on the first).
		for (int step = 1; step <= 4; step++) {
			touch(pager(main), MotionEvent.ACTION_MOVE, x + (tx - x) * step / 4, y + (ty - y) * step / 4);
		}
		touch(pager(main), MotionEvent.ACTION_UP, tx, ty);
		AppLauncher.idle(300);
	}

	@Test
	public void draggedOrderIsSavedAndShownOnTheNextStart() throws Exception {
		seed("rss-a", "Alpha", 5, 1, 0, null);
		seed("rss-b", "Beta", 5, 1, 0, null);
		seed("rss-c", "Gamma", 5, 1, 0, null);
		Activity main = AppLauncher.launch();
		assertEquals(java.util.Arrays.asList("Alpha", "Beta", "Gamma"), titles(main, "Alpha", "Beta", "Gamma"));

		longPressAndDrag(main, at(main, "Alpha"), at(main, "Gamma"));
		close(main);

		Activity again = AppLauncher.launch();
		assertEquals(java.util.Arrays.asList("Beta", "Gamma", "Alpha"), titles(again, "Alpha", "Beta", "Gamma"));
	}

	/** A login kept from an earlier session (the splash marks it logged in). */
	private void signIn(String username) {
		app.getSharedPreferences("user_info", 0).edit().putString("username", username).putString("password", "secret")
				.commit();
	}

	private static JSONArray cloud(String user) throws Exception {
		return PortalServer.start().data("home").getJSONObject("subscriptions").getJSONArray(user);
	}

	private static boolean inCloud(String user, String siteId) throws Exception {
		JSONArray list = cloud(user);
		for (int i = 0; i < list.length(); i++) {
			if (siteId.equals(list.getJSONObject(i).optString("name"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void removedTileLeavesTheDeviceAndTheCloud() throws Exception {
		signIn("reader1");
		seed("rss-city-news", "City News", 5, 1, 0, null);
		seed("rss-b", "Beta", 5, 1, 0, null);
		File news = new File(CachePaths.imageFile("rss-city-news"));
		news.getParentFile().mkdirs();
		new FileOutputStream(news).close();
		assertTrue(inCloud("reader1", "rss-city-news"));

		Activity main = AppLauncher.launch();
		int city = at(main, "City News");
		longPressAndDrag(main, city, city);
		View delete = tile(main, city).findViewById(com.app.R.id.ibtnSubscriptionDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AppLauncher.idle(1500);

		int school = UserPrefs.getSchoolId(app);
		assertFalse(CollectionDao.getInstance(app).exists("rss-city-news", school, "reader1"));
		assertTrue(CollectionDao.getInstance(app).exists("rss-b", school, "reader1"));
		assertFalse(news.exists());
		assertFalse(inCloud("reader1", "rss-city-news"));
		// Pushed, so the removal no longer waits in the queue.
		for (com.gartetor.document.RssActionHistory waiting : ActionHistoryDao.getInstance(app).getHistories("reader1", 0)) {
			assertFalse(waiting.getAction() == 2 && "rss-city-news".equals(waiting.getName()));
		}
	}

	@Test
	public void signingInMergesTheCloudSubscriptionsWithTheLocalOnes() throws Exception {
		Activity main = AppLauncher.launch();
		// The login screen signs the reader in and returns to the home grid.
		app.getSharedPreferences("user_info", 0).edit().putString("username", "reader1").putString("password", "secret")
				.putInt("mode", UserPrefs.MODE_LOGGING_IN).commit();
		seed("rss-local-only", "Local Only", 5, 1, 0, null);
		android.app.Instrumentation instrumentation = new android.app.Instrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		AppLauncher.idle(2000);

		// The cloud's channels come down (its video goes to "my videos", not the grid) ...
		List<String> shown = titles(main);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Harbour News", "Local Only")));
		assertTrue(CollectionDao.getInstance(app).exists("video-42", UserPrefs.getSchoolId(app), "reader1"));
		// ... and the device's own channel goes up.
		assertTrue(inCloud("reader1", "rss-local-only"));
	}

	@Test
	public void newerVersionIsOfferedUntilIgnored() throws Exception {
		Activity main = AppLauncher.launch();
		android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		String message = shadowOf(offer).getMessage().toString();
		assertTrue(message, message.contains("1.2") && message.contains("Faster home grid"));

		offer.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		AppLauncher.idle(100);
		assertFalse(offer.isShowing());
		close(main);
		ShadowAlertDialog.reset();

		AppLauncher.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tileIconsAreFetchedAndRefreshedAfterADay() throws Exception {
		seed("rss-harbour-news", "Harbour News", 5, 1, 0, null);
		Activity main = AppLauncher.launch();
		File icon = new File(CachePaths.coverFile("rss-harbour-news"));
		assertTrue(icon.exists() && icon.length() > 0);

		// A day-old icon is fetched again when the grid next shows it.
		long old = System.currentTimeMillis() - 25L * 60 * 60 * 1000;
		icon.setLastModified(old);
		close(main);
		AppLauncher.launch();
		assertTrue(icon.lastModified() > old + 60 * 60 * 1000);
	}
}
