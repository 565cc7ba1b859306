/*
 * Reads a channel from its home-grid tile against the stub portal. It covers the first page of
 * items, the next page at the bottom with all items kept in CacheStorage, pull-to-refresh picking
 * up a new item, and cached items shown with no network. Each test resets the database singletons
 * first. The refresh test edits the stub server's shared channel data and restores it in finally,
 * because the server and its data live for the whole JVM.
 */
package com.gartetor.ui.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gartetor.database.CacheStorage;
import com.gartetor.document.RssChannelItemInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.PortalServer;

/** Job 1: reading a channel from its tile on the home grid. */
@RunWith(RobolectricTestRunner.class)
public class RssChannelContentTest {

	@Before
	public void freshDatabase() throws Exception {
		RssTestSupport.freshDatabase();
	}

	@Test
	public void channelTileShowsTheFirstPageThenLoadsMoreAtTheBottomAndCachesIt() throws Exception {
		RssTestSupport.subscribe("City News");
		RssChannelContentActivity screen = RssTestSupport.openTile("City News");
		RssTestSupport.idle(1500);

		// The first page of City News holds 20 items.
		assertEquals(20, screen.listAdapter.getCount());
		assertEquals("City news story 1", title(screen, 0));
		assertTrue(RssTestSupport.texts(screen.listView).contains("Summary of City news story 1"));
		assertTrue(PortalServer.start().requests.toString(),
				PortalServer.start().requests.toString().contains("/rss/channel.jspx?uuid=channel-city-news&cpage=1"));

		// Scrolled to the bottom: the next page comes from the network.
		screen.listView.setSelection(screen.listView.getCount() - 1);
		RssTestSupport.idle(1500);
		// The second page adds the last 5, and noMoreItems is then set.
		assertEquals(25, screen.listAdapter.getCount());
		assertEquals("City news story 25", title(screen, 24));
		assertTrue(screen.noMoreItems);
		// All 25 items loaded so far are in the channel's cache.
		assertEquals(25, CacheStorage.getInstance(screen, "channel-city-news").getCount());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() throws Exception {
		RssTestSupport.subscribe("Science");
		RssChannelContentActivity screen = RssTestSupport.openTile("Science");
		RssTestSupport.idle(1500);
		assertEquals(3, screen.listAdapter.getCount());

		JSONObject fresh = new JSONObject().put("id", "channel-science-00").put("title", "Science flash")
				.put("description", "<p>Just in</p>").put("inserttime", 1765000000);
		// The Science channel's JSONObject is the one the server answers from, so editing it
		// changes the server's next answer.
		JSONObject science = PortalServer.start().data("rss").getJSONArray("channels").getJSONObject(1);
		JSONArray kept = science.getJSONArray("items");
		// The new item goes first, so after the refresh it tops the list ahead of the 3 kept ones.
		JSONArray items = new JSONArray().put(fresh);
		for (int i = 0; i < kept.length(); i++) {
			items.put(kept.get(i));
		}
		science.put("items", items);
		try {
			pull(screen);
			RssTestSupport.idle(1500);
			assertEquals(4, screen.listAdapter.getCount());
			assertEquals("Science flash", title(screen, 0));
			assertEquals("Science note 1", title(screen, 1));
		} finally {
			// the other tests of this JVM read the channel as the data file holds it
			science.put("items", kept);
		}
	}

	@Test
	public void withoutNetworkTheCachedItemsAreShown() throws Exception {
		RssTestSupport.subscribe("City News");
		// Opening once fills the cache, and the screen is finished before the network is removed.
		RssTestSupport.openTile("City News").finish();
		RssTestSupport.idle(1500);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen has to read from the cache.
		shadowOf(cm).setActiveNetworkInfo(null);
		int asked = PortalServer.start().requests.size();
		RssChannelContentActivity screen = RssTestSupport.open(RssTestSupport.channelIntent("channel-city-news", "City News"));
		RssTestSupport.idle(1500);

		assertEquals(20, screen.listAdapter.getCount());
		assertEquals("City news story 1", title(screen, 0));
		// An unchanged request count shows the 20 items came from the cache, not the server.
		assertEquals(asked, PortalServer.start().requests.size());
	}

	private static String title(RssChannelContentActivity screen, int index) {
		// getContent holds the item's title as the list shows it.
		return ((RssChannelItemInfo) screen.listAdapter.getItem(index)).getContent();
	}

	/** Pulls the list down from its top past the header and lets go. */
	private static void pull(RssChannelContentActivity screen) {
		long now = SystemClock.uptimeMillis();
		// The press starts near the top of the list.
		screen.listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// Ten moves of 60 pixels each carry the finger from y 60 down to 600.
		for (int y = 60; y <= 600; y += 60) {
			screen.listView.onTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		// Releasing at the end of the drag lets the list start its refresh.
		screen.listView.onTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 600, 0));
	}
}
