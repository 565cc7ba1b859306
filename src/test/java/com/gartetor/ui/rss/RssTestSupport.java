/*
 * Drives the RSS screens as a user would. It resets the app's database singletons between tests
 * and subscribes a News channel in the resource center. It then relaunches the app, taps the
 * channel's tile with real touch events and reads article pages and their HTML back from the
 * reading pager. Waiting and finding started activities are handed to AppLauncher. The usual order
 * is freshDatabase, then subscribe, then openTile or openCityNewsArticle.
 */
package com.gartetor.ui.rss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.xiamenshitu.AppLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Subscribes a channel from the resource center and opens its tile on the home grid as a user does,
 * by tapping it.
 */
public final class RssTestSupport {

	/**
	 * Holds only static helpers.
	 */
	private RssTestSupport() {
	}

	/**
	 * Drops the database singletons that a previous test in this JVM left open on its own (deleted)
	 * database, so this test starts from an empty one.
	 */
	public static void freshDatabase() throws Exception {
		// Each pair names a static field of a class in com.gartetor.database; if a field is
		// renamed, this fails with NoSuchFieldException.
		for (String[] field : new String[][] { { "DbHelper", "instance" }, { "CollectionDao", "instance" },
				{ "SettingsDao", "instance" }, { "FavoriteDao", "instances" } }) {
			java.lang.reflect.Field f = Class.forName("com.gartetor.database." + field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// CacheStorage's instances map is emptied in place rather than replaced.
		java.lang.reflect.Field caches = Class.forName("com.gartetor.database.CacheStorage").getDeclaredField("instances");
		caches.setAccessible(true);
		((java.util.Map<?, ?>) caches.get(null)).clear();
	}

	/** Subscribes a News channel as a guest does: the resource center's "News", then + on its row. */
	public static void subscribe(String title) throws Exception {
		// launch() starts the app and also supplies the context for the intent, so the center
		// opens over a running launcher.
		Activity center = Robolectric.buildActivity(com.gartetor.ui.contentcenter.ContentCenterResourceActivity.class,
				new Intent(launch(), com.gartetor.ui.contentcenter.ContentCenterResourceActivity.class)).setup().get();
		idle(1000);
		ListView list = (ListView) center.findViewById(com.gartetor.R.id.lvContent);
		// The category row is found by building each row's view and matching its text exactly.
		list.performItemClick(null, row(list, "News"), 0);
		idle(1500);
		ViewGroup pages = (ViewGroup) center.findViewById(com.gartetor.R.id.subscriptionContentConter);
		// The News page is the last child added to subscriptionContentConter.
		list = (ListView) pages.getChildAt(pages.getChildCount() - 1).findViewById(com.gartetor.R.id.lvContent);
		// Clicks the + of a freshly built row view, which the adapter has wired for that row.
		list.getAdapter().getView(row(list, title), null, list).findViewById(com.gartetor.R.id.ibtnAdd).performClick();
		idle(1000);
	}

	/** The position of the list's row that shows the title. */
	private static int row(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's view is built to search it, so rows not on screen are found too.
			if (find(list.getAdapter().getView(i, null, list), title) != null) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Launches the app and returns its main screen. */
	public static Activity launch() throws Exception {
		return AppLauncher.launch();
	}

	/** The City News channel subscribed, opened from its tile, and its article at row shown. */
	public static RssChannelContentActivity openCityNewsArticle(int row) throws Exception {
		subscribe("City News");
		RssChannelContentActivity screen = openTile("City News");
		idle(1500);
		// The row counts among the items only; tapRow adds the header rows.
		tapRow(screen, row);
		idle(1500);
		return screen;
	}

	/** Launches the app, taps the tile showing that title and returns the screen it opens. */
	public static RssChannelContentActivity openTile(String title) throws Exception {
		Activity main = launch();
		// The first TextView, depth first, whose text equals the title exactly.
		TextView tile = find(main.getWindow().getDecorView(), title);
		if (tile == null) {
			throw new AssertionError("no tile " + title + " in " + texts(main.getWindow().getDecorView()));
		}
		// The touch goes to the vpSubscriptions grid, which turns it into a tap on the tile.
		tap(main.findViewById(com.gartetor.R.id.vpSubscriptions), tile);
		// Waits up to 2000 ms for the tap to start a screen; null means nothing started.
		Intent next = waitForStartedActivity(2000);
		if (next == null) {
			throw new AssertionError("the tile opened no screen");
		}
		return open(next);
	}

	public static RssChannelContentActivity open(Intent intent) {
		// setup() takes the channel screen through create, start and resume.
		return Robolectric.buildActivity(RssChannelContentActivity.class, intent).setup().get();
	}

	/** The intent the home grid opens a channel with. */
	public static Intent channelIntent(String uuid, String title) {
		// The channel goes in whole as the channelInfo extra, with its uuid in name and its title
		// in cover.
		RssChannelInfo channel = new RssChannelInfo();
		channel.setName(uuid);
		channel.setCover(title);
		channel.setChannelType(5);
		return new Intent(RuntimeEnvironment.getApplication(), RssChannelContentActivity.class)
				.putExtra("channelInfo", channel);
	}

	/** Taps a row of the channel's list (index among the items). */
	public static void tapRow(RssChannelContentActivity screen, int index) {
		// performItemClick counts header views as positions, so with one header item 0 is position
		// 1.
		int position = screen.listView.getHeaderViewsCount() + index;
		screen.listView.performItemClick(null, position, 0);
		// Runs the click's posted work, so the reading pager is filled before returning.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The article page the reading pager shows for that item. */
	public static android.support.v4.app.Fragment article(RssChannelContentActivity screen, int index) {
		return (android.support.v4.app.Fragment) screen.contentPager.getAdapter()
				.instantiateItem(screen.contentPager, index);
	}

	/** The HTML the article page handed to its WebView. */
	public static String articleHtml(RssChannelContentActivity screen, int index) {
		// Reads an explicit page of the channel screen's pager.
		return pagerArticleHtml(screen, index);
	}

	/** Taps an entry of the main screen's sliding menu and returns the intent it starts. */
	public static Intent openMenu(Activity main, String label) throws Exception {
		TextView entry = find(main.getWindow().getDecorView(), label);
		View row = entry;
		// Climbs from the label to the row view that is a direct child of the menu's AdapterView.
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		android.widget.AdapterView<?> menu = (android.widget.AdapterView<?>) row.getParent();
		// The row's adapter position, used with its id to click it as a tap would.
		int position = menu.getPositionForView(row);
		menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
		return waitForStartedActivity(2000);
	}

	/**
	 * The HTML the article page of a reading pager (vpReadContent) handed to its WebView; index -1
	 * is the page on screen.
	 */
	public static String pagerArticleHtml(Activity screen, int index) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.getWindow()
				.getDecorView().findViewById(com.gartetor.R.id.vpReadContent);
		android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter()
				.instantiateItem(pager, index < 0 ? pager.getCurrentItem() : index);
		android.webkit.WebView web = (android.webkit.WebView) page.getView().findViewById(com.gartetor.R.id.rss_read_txt);
		// The HTML given to loadDataWithBaseURL, as Robolectric's WebView shadow records it.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Taps the grid at the tile's place, in the grid's own coordinates. */
	public static void tap(View grid, View tile) {
		int[] at = new int[2];
		int[] origin = new int[2];
		tile.getLocationInWindow(at);
		grid.getLocationInWindow(origin);
		// The tile's center in the grid's coordinates: for a 100 by 80 tile at window point (120,
		// 300) in a grid at (0, 200), x is 170 and y is 140.
		float x = at[0] - origin[0] + tile.getWidth() / 2f;
		float y = at[1] - origin[1] + tile.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up follows the down 50 ms later at the same point, making a short tap.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click's posted work on the main looper.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	public static TextView find(View view, String text) {
		// contentEquals compares the whole text, so a label that only contains the title does not
		// match.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no TextView in the tree shows the text.
		return null;
	}

	public static void idle(long millis) throws Exception {
		AppLauncher.idle(millis);
	}

	public static Intent waitForStartedActivity(long millis) throws Exception {
		return AppLauncher.waitForStartedActivity(millis);
	}

	public static List<String> texts(View view) throws Exception {
		return AppLauncher.texts(view);
	}
}
