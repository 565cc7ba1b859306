/*
 * Covers reading RSS articles in RssChannelContentActivity: opening a tapped row, paging to the
 * next article, and the font level stored per user. It also covers the article page's image and
 * link bridge with its WebView file-access settings, and subscribing from the navigation bar of a
 * channel opened from the content center. Each test starts from the database that RssTestSupport
 * resets, and request checks read PortalServer's request log.
 */
package com.gartetor.ui.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.gartetor.R;
import com.gartetor.database.CollectionDao;
import com.gartetor.database.SettingsDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.image.path.CachePaths;
import com.gartetor.school.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.PortalServer;

/** Job 2: reading an article from a channel, swiping to the next, the font size. */
@RunWith(RobolectricTestRunner.class)
public class RssArticleTest {

	@Before
	public void freshDatabase() throws Exception {
		// Resetting before every test keeps subscriptions, settings and cached articles from one
		// test out of another's results.
		RssTestSupport.freshDatabase();
	}

	@Test
	public void tappedRowOpensItsArticleAndSwipingOpensTheNext() throws Exception {
		RssChannelContentActivity screen = RssTestSupport.openCityNewsArticle(0);
		assertEquals(0, screen.contentPager.getCurrentItem());
		String page = RssTestSupport.articleHtml(screen, 0);
		assertTrue(page, page.contains("Full text of City news story 1."));
		// The article text came from the server: the item request for the first City news story is
		// in the log.
		assertTrue(PortalServer.start().requests.toString().contains("/rss/item.jspx?id=channel-city-news-01"));

		// Setting the pager's item stands in for a swipe; the second article is fetched and
		// rendered during the wait.
		screen.contentPager.setCurrentItem(1);
		RssTestSupport.idle(1500);
		page = RssTestSupport.articleHtml(screen, 1);
		assertTrue(page, page.contains("Full text of City news story 2."));
	}

	@Test
	public void fontButtonEnlargesTheTextAndKeepsTheSizeForTheUser() throws Exception {
		RssChannelContentActivity screen = RssTestSupport.openCityNewsArticle(0);

		View article = RssTestSupport.article(screen, 0).getView();
		article.findViewById(R.id.rss_read_text).performClick();
		WebView web = (WebView) article.findViewById(R.id.rss_read_txt);
		// The new size reaches the page by loading a setFont script URL, not by reloading the
		// article.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:setFont("));
		// One tap raises the level stored for the current user to 2.
		assertEquals(2, SettingsDao.getInstance(screen).getSettings(UserPrefs.getUsername(screen)).getFontLevel());

		// Two more taps pass the largest size and start again at the smallest.
		article.findViewById(R.id.rss_read_text).performClick();
		article.findViewById(R.id.rss_read_text).performClick();
		assertEquals(1, SettingsDao.getInstance(screen).getSettings(UserPrefs.getUsername(screen)).getFontLevel());
	}

	@Test
	public void articleImageOpensTheImageScreenAndItsSourceOpensTheBrowser() throws Exception {
		RssChannelContentActivity screen = RssTestSupport.openCityNewsArticle(1);
		WebView web = (WebView) RssTestSupport.article(screen, 1).getView().findViewById(R.id.rss_read_txt);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The generated HTML wires the image and the source link to the js2java bridge, and the
		// image call passes its arguments as strings.
		assertTrue(page, page.contains("window.js2java.openImage('1', '0')"));
		assertTrue(page, page.contains("window.js2java.openLink('http://www.media.example/channel-city-news/2.html')"));
		// the page shows the cached image files, but its script may read no file
		assertTrue(web.getSettings().getAllowFileAccess());
		assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
		assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());

		Js2Java js = (Js2Java) shadowOf(web).getJavascriptInterface("js2java");
		// Called directly, as the page's script would call it.
		js.openImage("1", "0");
		Intent image = shadowOf(screen).getNextStartedActivity();
		assertEquals(RssChannelContentImageActivity.class.getName(), image.getComponent().getClassName());
		// The image screen receives the cached file path derived from the image's address, not the
		// address itself.
		assertEquals(CachePaths.encodedUrlImagePath("http://content.m.portal.example/rss/images/channel-city-news-02.png"),
				image.getStringArrayExtra("imageuris")[0]);
		// Building the image activity from that intent checks that it starts and places a fragment
		// in its content view.
		assertTrue(Robolectric.buildActivity(RssChannelContentImageActivity.class, image).setup().get()
				.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);

		js.openLink("www.media.example/channel-city-news/2.html");
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.media.example/channel-city-news/2.html", browser.getDataString());
	}

	@Test
	public void channelOpenedFromTheContentCenterIsSubscribedFromItsBar() throws Exception {
		RssTestSupport.launch();
		// With "from" set to "contentCenter", the screen shows its navigation bar.
		Intent intent = RssTestSupport.channelIntent("channel-science", "Science").putExtra("from", "contentCenter")
				.putExtra("cataId", "science");
		RssChannelContentActivity screen = RssTestSupport.open(intent);
		RssTestSupport.idle(1500);
		View bar = screen.findViewById(R.id.rlNavigationBar);
		assertEquals(View.VISIBLE, bar.getVisibility());

		// Tapping the bar subscribes: the bar hides, isAdded turns true, and the school's guest
		// collections gain the channel.
		bar.performClick();
		RssTestSupport.idle(1000);
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(screen.isAdded);
		boolean saved = false;
		for (RssCollectionsInfo info : CollectionDao.getInstance(screen).getGuestCollections(UserPrefs.getSchoolId(screen))) {
			// The stored row keeps the channel id as its name and the title as its cover; one
			// matching row is enough.
			saved |= "channel-science".equals(info.getName()) && "Science".equals(info.getCover());
		}
		assertTrue(saved);
	}
}
