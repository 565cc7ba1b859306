package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elnoren.pathserver.PathRequestActivity;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.BookNationwideCollected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

	/** The detail as a result row opens it (type 0, the dx number, the Chinese catalogue). */
	static BookDetailActivity open(String dxid, String title) throws Exception {
		SearchResultInfo result = new SearchResultInfo();
		result.setDxid(dxid);
		result.setTitle(title);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("type", 0)
				.putExtra("searchResultInfo", result).putExtra("dxNumberUrl", dxid).putExtra("d", "")
				.putExtra("language", true);
		BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
		Scholar.idle(1000);
		return detail;
	}

	@Test
	public void theDetailOffersReadingHoldingsDeliveryAndFavouritesAsTheServiceGivesThem() throws Exception {
		Scholar.openHub();
		BookDetailActivity detail = open("100001", "Harbour of the physics 1");
		assertEquals("作者:Chen Yu", ((TextView) detail.findViewById(IdRes.tvAuthor)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.llReadImage).getVisibility());
		assertEquals(View.GONE, detail.findViewById(IdRes.llDownload).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.llDocument).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.book_review).getVisibility());

		// Reading online goes to the reader's path request with the book's protocol.
		detail.findViewById(IdRes.llReadImage).performClick();
		Intent reader = Scholar.started();
		assertEquals(PathRequestActivity.class.getName(), reader.getComponent().getClassName());
		assertTrue(reader.getStringExtra("bookProtocal"), reader.getStringExtra("bookProtocal").startsWith("book://100001?ssid=2001"));

		// Holdings nationwide, by province.
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.llCollected).getVisibility());
		detail.findViewById(IdRes.llCollected).performClick();
		Activity holdings = Scholar.next();
		assertEquals(BookNationwideCollected.class, holdings.getClass());
		Scholar.idle(1000);
		ExpandableListView provinces = (ExpandableListView) holdings.findViewById(IdRes.exlvProvince);
		assertEquals(2, provinces.getExpandableListAdapter().getGroupCount());
		assertEquals(2, provinces.getExpandableListAdapter().getChildrenCount(0));

		// Favourite on, then off (the store is written in the background).
		detail.findViewById(IdRes.rss_read_collect).performClick();
		Scholar.idle(500);
		assertTrue(FavoriteManager.getInstance().isFavorite("100001"));
		detail.findViewById(IdRes.rss_read_collect).performClick();
		Scholar.idle(500);
		assertFalse(FavoriteManager.getInstance().isFavorite("100001"));

		// An even book is downloaded to the shelf instead; a book without holdings hides them.
		detail = open("100002", "Tides of the poetry 2");
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.llDownload).getVisibility());
		assertEquals(View.GONE, detail.findViewById(IdRes.llReadImage).getVisibility());
		assertEquals(View.GONE, detail.findViewById(IdRes.llCollected).getVisibility());
		detail.findViewById(IdRes.llDownload).performClick();
		reader = Scholar.started();
		assertEquals(PathRequestActivity.class.getName(), reader.getComponent().getClassName());
		assertTrue(reader.getStringExtra("bookProtocal"), reader.getStringExtra("bookProtocal").contains("usestyle=2"));
	}
}
