/*
 * Covers RSS favourites. A star on an article stores it in FavoriteDao for the signed-in user, and
 * the favourites screen opened from the menu lists what was stored. Opening a listed item reads
 * the article from what was kept, and the stub server's request log shows no article fetch. The
 * file also checks that favourites added through FavoriteManager appear in the same list.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gartetor.R;
import com.gartetor.database.FavoriteDao;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.ui.rss.RssChannelContentReadActivity;
import com.gartetor.ui.rss.RssTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.PortalServer;

/** Job 3: favourites kept from an article, listed from the menu and read again. */
@RunWith(RobolectricTestRunner.class)
public class RssFavoriteTest {

	@Before
	public void freshDatabase() throws Exception {
		RssTestSupport.freshDatabase();
	}

	@Test
	public void articleKeptAsFavouriteIsListedFromTheMenuAndReadWithoutTheNetwork() throws Exception {
		// Article index 2 is the third City News item, so its id is channel-city-news-03.
		RssChannelContentActivity channel = RssTestSupport.openCityNewsArticle(2);
		View article = RssTestSupport.article(channel, 2).getView();
		article.findViewById(R.id.rss_read_collect).performClick();
		RssTestSupport.idle(500);
		FavoriteDao favorites = FavoriteDao.getInstance(channel, UserPrefs.getUsername(channel));
		// FavoriteDao is kept per user and is looked up with the name the app is signed in with.
		assertTrue(favorites.exists("channel-city-news-03"));
		channel.finish();

		Activity main = RssTestSupport.launch();
		Intent open = RssTestSupport.openMenu(main, "我的收藏");
		assertEquals(RssFavoriteActivity.class.getName(), open.getComponent().getClassName());
		RssFavoriteActivity list = Robolectric.buildActivity(RssFavoriteActivity.class, open).setup().get();
		RssTestSupport.idle(1000);
		// The list loads from the database within one second, and the first item's content is the
		// kept article's title.
		assertEquals("City news story 3", ((RssChannelItemInfo) list.adapter.getItem(0)).getContent());

		((android.widget.ListView) list.findViewById(R.id.lvRssChannelContent)).performItemClick(null, 0, 0);
		Intent read = shadowOf(list).getNextStartedActivity();
		// The reader is told by id that it is opening a favourite, which is why it does not need
		// to request the article.
		assertTrue(read.getBooleanExtra("favorite", false));
		assertEquals("channel-city-news-03", read.getStringExtra("id"));
		// Counted after the list is open, so only the reader's own requests are checked against
		// the article path.
		int asked = PortalServer.start().requests.size();
		Activity reader = Robolectric.buildActivity(RssChannelContentReadActivity.class, read).setup().get();
		RssTestSupport.idle(1500);
		String page = RssTestSupport.pagerArticleHtml(reader, -1);
		assertTrue(page, page.contains("Full text of City news story 3."));
		for (String request : PortalServer.start().requests.subList(asked, PortalServer.start().requests.size())) {
			assertFalse(request, request.contains("/rss/item.jspx"));
		}
	}

	@Test
	public void secondTapOnTheStarRemovesTheFavourite() throws Exception {
		RssChannelContentActivity channel = RssTestSupport.openCityNewsArticle(0);
		View star = RssTestSupport.article(channel, 0).getView().findViewById(R.id.rss_read_collect);
		FavoriteDao favorites = FavoriteDao.getInstance(channel, UserPrefs.getUsername(channel));
		// The star toggles: the first tap adds channel-city-news-01 and the second removes it.
		star.performClick();
		RssTestSupport.idle(500);
		assertTrue(favorites.exists("channel-city-news-01"));
		star.performClick();
		RssTestSupport.idle(500);
		assertFalse(favorites.exists("channel-city-news-01"));
	}

	@Test
	public void scholarshipFavouritesGoThroughTheRssFavouriteManager() throws Exception {
		Activity main = RssTestSupport.launch();
		RssFavoriteInfo book = new RssFavoriteInfo();
		book.setTitle("dx-000123");
		book.setAuthor("Harbour Cities");
		book.setFavoriteType(11);
		book.setNote("A. Writer");
		// FavoriteManager keys the entry by its title, so isFavorite looks it up as dx-000123.
		FavoriteManager.getInstance().addFavorite(book);
		RssTestSupport.idle(500);
		assertTrue(FavoriteManager.getInstance().isFavorite("dx-000123"));

		RssFavoriteActivity list = Robolectric.buildActivity(RssFavoriteActivity.class,
				RssTestSupport.openMenu(main, "我的收藏")).setup().get();
		RssTestSupport.idle(1000);
		// Newest first; the item keeps the favourite's type, which shows it as a book.
		RssChannelItemInfo shown = (RssChannelItemInfo) list.adapter.getItem(0);
		// The fields come out moved: the favourite's title appears as the item's author, its
		// author as the content, and its type 11 as the read count.
		assertEquals("dx-000123", shown.getAuthor());
		assertEquals("Harbour Cities", shown.getContent());
		assertEquals(11, shown.getReadCount());

		// Removing through the same manager clears the entry keyed by the same title.
		FavoriteManager.getInstance().removeFavorite(book);
		RssTestSupport.idle(500);
		assertFalse(FavoriteManager.getInstance().isFavorite("dx-000123"));
	}
}
