/*
 * Tests the offline RSS download, in which channels ticked in RssDownloadSettingsActivity are
 * fetched with their articles and images by RssDownloadActivity. That screen finishes when the
 * download is done, and the channel is then read from CacheStorage with no network. Other tests
 * tick a channel while a download is held at the channel-list request, untick one of two channels,
 * stop the download on a mobile network when only Wi-Fi is allowed, and cancel mid-download.
 * Network state is set on the shadow ConnectivityManager. Server traffic is checked in
 * PortalServer's request log, counted from a mark taken before the step under test.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;

import com.gartetor.R;
import com.gartetor.database.CacheStorage;
import com.gartetor.database.CollectionDao;
import com.gartetor.database.SettingsDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.image.path.CachePaths;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.ui.rss.RssTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.PortalServer;

/** Job 4: channels marked offline are fetched with their articles, then read without the network. */
@RunWith(RobolectricTestRunner.class)
public class RssDownloadTest {

	@Before
	public void freshDatabase() throws Exception {
		// Resetting before every test keeps offline marks, settings and cached channels from
		// carrying over.
		RssTestSupport.freshDatabase();
	}

	@Test
	public void channelMarkedOfflineIsDownloadedAndThenReadWithoutTheNetwork() throws Exception {
		RssTestSupport.subscribe("Science");
		Activity main = RssTestSupport.launch();
		RssDownloadActivity download = Robolectric.buildActivity(RssDownloadActivity.class,
				RssTestSupport.openMenu(main, "离线下载")).setup().get();
		RssTestSupport.idle(300);
		// Nothing is marked offline yet, so the screen shows its empty state instead of starting a
		// download.
		assertEquals(View.VISIBLE, download.findViewById(R.id.layout_noDownLoadContent).getVisibility());

		download.findViewById(R.id.tv_off_line_setting).performClick();
		RssDownloadSettingsActivity settings = Robolectric.buildActivity(RssDownloadSettingsActivity.class,
				shadowOf(download).getNextStartedActivity()).setup().get();
		tick(settings, "Science");
		// Ticking stores the channel for offline use under its id, not its title.
		assertEquals("channel-science", offline(settings).get(0).getName());
		// Both screens are closed so that the download screen is opened anew with the saved
		// choice.
		settings.finish();
		download.finish();

		download = Robolectric.buildActivity(RssDownloadActivity.class, RssTestSupport.openMenu(main, "离线下载"))
				.setup().get();
		// With the channel marked, opening the screen starts the download; the wait covers the
		// channel's three articles and their images.
		RssTestSupport.idle(3000);
		assertTrue(PortalServer.start().requests.toString().contains("/rss/item.jspx?id=channel-science-03"));
		// The screen finishes itself once the download is complete.
		assertTrue(download.isFinishing());
		CacheStorage cache = CacheStorage.getInstance(download, "channel-science");
		assertEquals(3, cache.getCount());
		assertTrue(cache.getSite("channel-science-02").getDomain().contains("Full text of Science note 2."));
		String picture = "http://content.m.portal.example/rss/images/channel-science-02.png";
		// Both the picture cached under its address and the article's own image file are checked.
		assertTrue(new java.io.File(CachePaths.urlImagePath(picture)).exists());
		assertTrue(new java.io.File(CachePaths.imageFile("channel-science-02")).exists());

		// From here on there is no active network, and the request count taken next marks where
		// offline reading begins.
		networkOff();
		int asked = PortalServer.start().requests.size();
		RssChannelContentActivity channel = RssTestSupport.open(RssTestSupport.channelIntent("channel-science", "Science"));
		RssTestSupport.idle(1000);
		RssTestSupport.tapRow(channel, 1);
		RssTestSupport.idle(1000);
		String page = RssTestSupport.articleHtml(channel, 1);
		assertTrue(page, page.contains("Full text of Science note 2."));
		// Only requests logged after the mark are checked, and none of them may be for RSS
		// content.
		for (String request : PortalServer.start().requests.subList(asked, PortalServer.start().requests.size())) {
			assertFalse(request, request.contains("/rss/"));
		}
	}

	@Test
	public void aChannelTickedWhileTheDownloadRunsLetsItFinish() throws Exception {
		RssTestSupport.subscribe("Science");
		RssTestSupport.subscribe("City News");
		Activity main = RssTestSupport.launch();
		RssDownloadSettingsActivity settings = Robolectric.buildActivity(RssDownloadSettingsActivity.class).setup().get();
		tick(settings, "Science");
		settings.finish();

		// the channel's list comes once the test lets it
		PortalServer server = PortalServer.start();
		CountDownLatch hold = new CountDownLatch(1);
		// Keeps the original handler, both to delegate to and to restore afterwards.
		PortalServer.Route channel = server.route("/rss/channel.jspx");
		server.route("/rss/channel.jspx", (s, q, b) -> {
			// Holds the request until the test counts down, or for at most 10 s, then answers as
			// the original route would.
			hold.await(10, TimeUnit.SECONDS);
			return channel.answer(s, q, b);
		});
		try {
			RssDownloadActivity download = Robolectric.buildActivity(RssDownloadActivity.class,
					RssTestSupport.openMenu(main, "离线下载")).setup().get();
			// Opens the settings from the download screen while its channel request is still held.
			download.findViewById(R.id.tv_off_line_setting).performClick();
			settings = Robolectric.buildActivity(RssDownloadSettingsActivity.class,
					shadowOf(download).getNextStartedActivity()).setup().get();
			RssTestSupport.idle(200);
			// A second channel ticked mid-download must not stop the running download.
			tick(settings, "City News");
			hold.countDown();
			// Once released, the Science channel's three articles are cached and the screen
			// finishes.
			RssTestSupport.idle(3000);
			assertEquals(3, CacheStorage.getInstance(download, "channel-science").getCount());
			assertTrue(download.isFinishing());
		} finally {
			// The latch is released and the route restored even when an assertion fails, so a held
			// request cannot stall later tests.
			hold.countDown();
			server.route("/rss/channel.jspx", channel);
		}
	}

	@Test
	public void untickingOneChannelKeepsTheOthersOffline() throws Exception {
		RssTestSupport.subscribe("Science");
		RssTestSupport.subscribe("City News");
		RssTestSupport.launch();
		RssDownloadSettingsActivity settings = Robolectric.buildActivity(RssDownloadSettingsActivity.class).setup().get();
		Switch all = (Switch) settings.findViewById(R.id.swh_AllOnline);
		// The all switch marks every subscribed channel, two here.
		all.setChecked(true);
		RssTestSupport.idle(200);
		assertEquals(2, offline(settings).size());

		tick(settings, "Science");
		// Unticking one channel turns the all switch off without unmarking the other.
		assertFalse(all.isChecked());
		List<RssCollectionsInfo> left = offline(settings);
		assertEquals(1, left.size());
		assertEquals("channel-city-news", left.get(0).getName());
	}

	@Test
	public void wifiOnlyStopsTheDownloadOnAMobileNetworkAndAsksToChangeIt() throws Exception {
		RssTestSupport.subscribe("Science");
		Activity main = RssTestSupport.launch();
		RssDownloadSettingsActivity settings = Robolectric.buildActivity(RssDownloadSettingsActivity.class).setup().get();
		((Switch) settings.findViewById(R.id.swh_OnlyWifi)).setChecked(true);
		tick(settings, "Science");
		// The Wi-Fi-only choice is saved with the user's settings as 1.
		assertEquals(1, SettingsDao.getInstance(settings).getSettings(UserPrefs.getUsername(settings)).getOnlyWifi());
		settings.finish();

		ConnectivityManager cm = connectivity();
		// The active network is a connected mobile one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		int asked = PortalServer.start().requests.size();
		Robolectric.buildActivity(RssDownloadActivity.class, RssTestSupport.openMenu(main, "离线下载")).setup();
		RssTestSupport.idle(1000);

		// Instead of downloading, the screen shows a dialog about the network setting.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		for (String request : PortalServer.start().requests.subList(asked, PortalServer.start().requests.size())) {
			assertFalse(request, request.contains("/rss/"));
		}
	}

	@Test
	public void cancelStopsTheDownloadAndClosesTheScreen() throws Exception {
		RssTestSupport.subscribe("City News");
		Activity main = RssTestSupport.launch();
		RssDownloadSettingsActivity settings = Robolectric.buildActivity(RssDownloadSettingsActivity.class).setup().get();
		tick(settings, "City News");
		settings.finish();

		RssDownloadActivity download = Robolectric.buildActivity(RssDownloadActivity.class,
				RssTestSupport.openMenu(main, "离线下载")).setup().get();
		// The download is under way: its content layout shows, and the counter reads 1/1 for the
		// single marked channel.
		assertEquals(View.VISIBLE, download.findViewById(R.id.layout_downLoadContent).getVisibility());
		assertEquals("1/1", ((android.widget.TextView) download.findViewById(R.id.tv_downingProcess)).getText().toString());
		download.findViewById(R.id.btn_cancleDownLoad).performClick();
		// Cancel closes the screen at once, and the wait then gives any remaining fetches time to
		// land.
		assertTrue(download.isFinishing());
		RssTestSupport.idle(2000);

		int articles = 0;
		for (int i = 1; i <= 20; i++) {
			com.gartetor.document.RssSiteInfo site = CacheStorage.getInstance(download, "channel-city-news")
					.getSite(String.format("channel-city-news-%02d", i));
			// A stored site counts only if it has a domain.
			articles += site != null && site.getDomain() != null ? 1 : 0;
		}
		// Fewer than twenty cached articles shows that fetching stopped before all twenty ids were
		// stored.
		assertTrue("articles fetched after cancel: " + articles, articles < 20);
	}

	/** Ticks the channel's box in the offline settings list. */
	private static void tick(RssDownloadSettingsActivity settings, String title) throws Exception {
		ListView list = (ListView) settings.findViewById(R.id.lv_downLoadSettingList);
		View row = RssTestSupport.find(list, title);
		// The found view may be a child within the row; climbing to the list's direct child gives
		// the whole row, which holds the checkbox.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		((CheckBox) row.findViewById(R.id.cb_downSetting_selectedName)).performClick();
		// Gives the change time to be saved before the caller checks the store.
		RssTestSupport.idle(200);
	}

	private static List<RssCollectionsInfo> offline(Context context) {
		List<RssCollectionsInfo> list = CollectionDao.getInstance(context)
				.getOfflineCollections(UserPrefs.getSchoolId(context), UserPrefs.getUsername(context));
		// A null answer from the DAO becomes an empty list, so callers can use size and get
		// without a null check.
		return list == null ? new java.util.ArrayList<RssCollectionsInfo>() : list;
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static void networkOff() {
		// Null active network info means there is no connection at all.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}
}
