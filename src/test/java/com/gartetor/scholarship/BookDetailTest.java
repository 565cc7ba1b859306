/*
 * Opens BookDetailActivity directly with the extras that a search result row supplies, and checks
 * which actions it offers for each dxid. 100001 reads online and has holdings, 100002 downloads to
 * the shelf and has no holdings, 100003 is refused by the path server, and 100015 carries a
 * percent sign in its title. Each test calls Scholar.openHub before opening any detail. Reading
 * and downloading both wait on Scholar.answerPathRequest before the reader or the dialog appears.
 * The open helper is shared with DeliveryTest.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.BookNationwideCollected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

	/** The detail as a result row opens it (type 0, the dx number, the Chinese catalogue). */
	static BookDetailActivity open(String dxid, String title) throws Exception {
		// Only dxid and title are set. Author, page count and the other fields come from the
		// service after the activity starts, which is why open idles.
		SearchResultInfo result = new SearchResultInfo();
		result.setDxid(dxid);
		result.setTitle(title);
		// dxNumberUrl repeats the dxid and d is empty. ResultsTest shows that a foreign result
		// passes language false instead of true.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("type", 0)
				.putExtra("searchResultInfo", result).putExtra("dxNumberUrl", dxid).putExtra("d", "")
				.putExtra("language", true);
		// setup() runs create, start and resume, so the activity's loading has begun by the time
		// Scholar.idle(1000) lets it finish.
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

		// Reading online asks the path server about the book's protocol and opens the reader on its answer.
		detail.findViewById(IdRes.llReadImage).performClick();
		// The click sends a request to the path server, and the reader starts only after
		// answerPathRequest replies on detail. Scholar.next() must therefore come after this call.
		Scholar.answerPathRequest(detail);
		// The reader's texts, in order, are the title, the file URL and the starting page. A book
		// opens at page 0, while ChapterSearchTest expects page 12 for a chapter.
		assertEquals(Arrays.asList("Harbour of the physics 1", "http://book.m.portal.example/pdz/harbour-physics-1.pdz", "page 0"),
				Scholar.texts(Scholar.next().getWindow().getDecorView()));

		// Holdings nationwide, by province.
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.llCollected).getVisibility());
		detail.findViewById(IdRes.llCollected).performClick();
		Activity holdings = Scholar.next();
		assertEquals(BookNationwideCollected.class, holdings.getClass());
		Scholar.idle(1000);
		ExpandableListView provinces = (ExpandableListView) holdings.findViewById(IdRes.exlvProvince);
		// The holdings list two provinces, and the first of them holds two entries.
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

		// A book whose ssid the path server does not hold is refused.
		detail = open("100003", "Harbour of the economics 3");
		detail.findViewById(IdRes.llReadImage).performClick();
		Scholar.answerPathRequest(detail);
		// This toast is shown when the path server holds no record for the book's ssid, and no
		// reader is started.
		assertEquals("获取图书信息失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBookWhoseTitleHoldsAPercentSignStillShowsItsDetail() throws Exception {
		Scholar.openHub();
		// The percent sign in the title must not break whatever formats or encodes it, so the
		// author still loads and reading stays offered.
		BookDetailActivity detail = open("100015", "Lighthouses 100% explained");
		assertEquals("作者:Mei Lan", ((TextView) detail.findViewById(IdRes.tvAuthor)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.llReadImage).getVisibility());
	}

	@Test
	public void aDownloadedBookIsOnTheShelfWithItsFileOnceAndItsRowOpensTheReader() throws Exception {
		Scholar.openHub();
		BookDetailActivity detail = open("100002", "Tides of the poetry 2");
		detail.findViewById(IdRes.llDownload).performClick();
		Scholar.answerPathRequest(detail);
		// The first "added" dialog is kept before the second click replaces the latest dialog, so
		// its button can be pressed later.
		AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
		detail.findViewById(IdRes.llDownload).performClick();
		// A second download of the same book shows the already-exists message instead of fetching
		// again, which keeps a single file on the shelf.
		assertEquals("这本书已经存在!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The dialog's button opens the shelf, and a tap on the book's row opens the reader on its file.
		added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity shelf = Scholar.next();
		// The shelf list is found by position: the third child of the content view's first child.
		// A change to that layout breaks this lookup.
		Scholar.clickRow((ListView) ((ViewGroup) ((ViewGroup) shelf.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2), 0);
		List<String> reader = Scholar.texts(Scholar.next().getWindow().getDecorView());
		assertEquals("Tides of the poetry 2", reader.get(0));
		// The reader's second text is the local file path. The file must hold exactly this one
		// line, including the trailing newline.
		assertEquals("PDZ 2002 Tides of the poetry 2, 120 pages\n", new String(Files.readAllBytes(Paths.get(reader.get(1))), "UTF-8"));
	}
}
