/*
 * Selects the chapter tab on the hub, types a keyword into etSearch, and lets ivSearch open
 * SearchChapterActivity. One result row then goes through the path-server exchange and opens its
 * book's reader at the chapter's page.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchChapterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterSearchTest {

	@Test
	public void aKeywordFindsTheChaptersHoldingItAndOneOpensInItsBooksReader() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();
		hub.findViewById(IdRes.llChapter).performClick();
		// The idle lets the chapter tab take over the hub before the search field is filled.
		Scholar.idle(500);
		((EditText) hub.findViewById(IdRes.etSearch)).setText("ice");
		hub.findViewById(IdRes.ivSearch).performClick();
		Activity results = Scholar.next();
		assertEquals(SearchChapterActivity.class, results.getClass());
		Scholar.idle(1500);
		ListView list = (ListView) results.findViewById(IdRes.lvContent);
		List<String> rows = Scholar.rows(list);
		assertTrue(rows.toString(), rows.contains("The harbour in winter"));

		// The chapter opens in its book's reader at its page, through the book's protocol.
		Scholar.clickRow(list, 2);
		Scholar.answerPathRequest(results);
		assertEquals(Arrays.asList("Harbour of the physics 1", "http://book.m.portal.example/pdz/harbour-physics-1.pdz", "page 12"),
				Scholar.texts(Scholar.next().getWindow().getDecorView()));
	}
}
