/*
 * Follows one signed-in user through the resource center: the category list, the paged News
 * channels, subscribing a channel, then subscribing and removing a web app, and the home grid
 * after a restart. Each step is checked three ways: by the rows on screen, by the subscription
 * rows in CollectionDao for the current school and user, and by the requests logged by the stub
 * portal server. The second subscribe call on the same web app presses the same + again, and the
 * last assertions expect that press to undo the subscription.
 */
package com.gartetor.ui.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.HomeGridTest;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stub.PortalServer;

/** The resource center, opened as the home grid's + tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCenterTest {

	/**
	 * The context for CollectionDao and UserPrefs.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void browseACategoryPageOnAndSubscribeAChannelThatShowsOnTheHomeGrid() throws Exception {
		// A signed-in reader, whose subscriptions go up to the cloud.
		Activity main = ContentApp.launch();
		AppLauncher.logInFromHeader(main, "reader1", "secret");
		ContentCenterResourceActivity<?> center = Robolectric.buildActivity(ContentCenterResourceActivity.class,
				new Intent(main, ContentCenterResourceActivity.class)).setup().get();
		// Gives the category request time to answer before the rows are read.
		ContentApp.idle(1000);

		// Each row reads as its title and subtitle joined by "|".
		assertEquals(Arrays.asList("News|Daily news channels", "Culture|Arts, books and history",
				"Library services|Web apps of the library"), ContentApp.rows(ContentApp.topList(center)));

		ContentApp.clickRow(ContentApp.topList(center), "News");
		ContentApp.idle(1000);
		// The root list plus the News page just pushed.
		assertEquals(2, center.pageStack.size());
		// The first page fills the list without scrolling, so the next page loads too: 15 in all.
		ListView channels = ContentApp.topList(center);
		List<String> rows = ContentApp.rows(channels);
		assertEquals(15, rows.size());
		assertEquals("City News", rows.get(0));
		assertEquals("Regional News 13", rows.get(14));
		String asked = String.join("\n", PortalServer.start().requests);
		// The list asked for page 2 on its own but never for page 3.
		assertTrue(asked, asked.contains("resouceList.jspx?cataId=c-rss-news&page=2"));
		assertTrue(asked, !asked.contains("resouceList.jspx?cataId=c-rss-news&page=3"));

		ContentApp.add(channels, "Science");
		ContentApp.idle(1000);
		// Subscriptions are keyed by school id, so the lookups below use the current one.
		int school = UserPrefs.getSchoolId(app);
		RssCollectionsInfo saved = CollectionDao.getInstance(app).getBySite("channel-science", school, "reader1");
		assertNotNull(saved);
		assertEquals("Science", saved.getCover());
		assertEquals(5, saved.getSubscribeCount());
		String posted = String.join("\n", PortalServer.start().requests);
		// The add also goes to the portal, carrying the channel's category and uuid.
		assertTrue(posted, posted.contains("/api/ird/addScribe.jspx?type=rss&cataid=c-rss-news&uuid=channel-science"));

		// A web app is added under its id, with its name as the tile's title, and bound at the portal.
		ContentApp.subscribe(main, "Library services", "Reading Room Seats");
		ContentApp.idle(500);
		RssCollectionsInfo webApp = CollectionDao.getInstance(app).getBySite("webapp-reading-room", school, "reader1");
		assertEquals("Reading Room Seats", webApp.getCover());
		assertEquals(10, webApp.getSubscribeCount());
		// Bind and unbind share this query and differ only in the path word, which the unbind
		// check below relies on.
		String bind = "/api/app/bindApp.jspx?productId=17&schoolId=653&appId=webapp-reading-room&username=reader1";
		assertTrue(String.join("\n", PortalServer.start().requests).contains(bind));

		// After a restart (the login and the portal's bound apps synced) both tiles show, and the app opens.
		Activity home = ContentApp.launch();
		assertTrue(ContentApp.texts(home.getWindow().getDecorView()).contains("Science"));
		HomeGridTest.tap(home, HomeGridTest.at(home, "Reading Room Seats"));
		Intent open = HomeGridTest.next(home);
		assertEquals(com.gartetor.ui.WebAppWebViewer.class.getName(), open.getComponent().getClassName());
		// The tile opens the web viewer, with the app's address as the url extra.
		assertEquals("http://m.library.example/seats/index.html", open.getStringExtra("url"));

		// Removed in the content center: unbound at the portal.
		ContentApp.subscribe(home, "Library services", "Reading Room Seats");
		ContentApp.idle(500);
		assertTrue(String.join("\n", PortalServer.start().requests).contains(bind.replace("bindApp", "unBindApp")));
		// Removing deletes the local subscription as well as unbinding it at the portal.
		assertNull(CollectionDao.getInstance(app).getBySite("webapp-reading-room", school, "reader1"));
	}
}
