/*
 * Exercises the book results screen opened with a keyword. It covers the first page and its report
 * to addSearch.jspx, loading page 2 by scroll, and the filter popup's spinners and search-within,
 * each narrowing the count. The last result row then opens its detail. The open helper builds any
 * result activity from a searchPath keyword and is shared with JournalDetailTest and
 * NewspaperArticleTest.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.SearchBookActivity;
import com.gartetor.scholarship.widget.MySpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	@Test
	public void bookResultsPageFilterAndSearchWithinAndTheSearchIsReported() throws Exception {
		Scholar.openHub();
		SearchBookActivity results = open(SearchBookActivity.class, "study");
		ListView list = (ListView) results.findViewById(IdRes.lvContent);
		TextView count = (TextView) results.findViewById(IdRes.tvCount);
		assertEquals("12 results", count.getText().toString());
		// The adapter holds three rows that are not results, so 13 rows mean 10 results on page 1
		// of 12.
		assertEquals(10, list.getAdapter().getCount() - 3);
		assertTrue(PortalServer.start().requests.toString(),
				PortalServer.start().requests.toString().contains("addSearch.jspx?searchDomain=book.m.portal.example&classifyId=1"));
		assertTrue(PortalServer.start().requests.toString(), PortalServer.start().requests.toString().contains("&sw=study&ec=gbk&searchNum=12"));

		// Scrolling to the footer loads page 2.
		results.onScroll(list, 5, list.getAdapter().getCount() - 5, list.getAdapter().getCount());
		Scholar.idle(1000);
		assertEquals(12, list.getAdapter().getCount() - 3);

		// Filter: the title field holds no "study"; the foreign catalogue resets the field and
		// finds its two; sorted by date the newer comes first; a search within narrows to one.
		results.findViewById(IdRes.rlFilter).performClick();
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// onSelected(1) picks the second option of the field spinner. Searching titles for "study"
		// finds nothing, so the count drops to 0 and a not-found toast appears.
		spinner(filter, IdRes.loAllField).onSelected(1);
		Scholar.idle(1000);
		assertEquals("0 results", count.getText().toString());
		assertEquals("未找到相关内容", Scholar.toast());
		spinner(filter, IdRes.vLanguage).onSelected(1);
		Scholar.idle(1000);
		assertEquals("2 results", count.getText().toString());
		// Choosing the foreign catalogue put the field spinner back on All fields.
		assertEquals("All fields", spinner(filter, IdRes.loAllField).getText().toString());
		spinner(filter, IdRes.vSort).onSelected(1);
		Scholar.idle(1000);
		// Position 2 is the first result row, which after sorting by date holds the newer book.
		assertEquals("Tides of the poetry 14", Scholar.texts(list.getAdapter().getView(2, null, list)).get(0));
		((EditText) filter.findViewById(IdRes.etSecondSearch)).setText("tides");
		filter.findViewById(IdRes.llSecondSearch).performClick();
		Scholar.idle(1000);
		assertEquals("1 results", count.getText().toString());
		assertTrue(Scholar.rows(list).toString(), Scholar.rows(list).contains("Tides of the poetry 14"));

		// A row opens the book's detail.
		Scholar.clickRow(list, 2);
		Intent detail = Scholar.started();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("100014", detail.getStringExtra("dxNumberUrl"));
		// A result from the foreign catalogue passes language false to the detail.
		assertEquals(false, detail.getBooleanExtra("language", true));
		// it shows the page count that the result carries
		BookDetailActivity shown = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
		Scholar.idle(1000);
		// The detail shows 240 pages, taken from the result the row carried.
		assertEquals("页数:240", ((TextView) shown.findViewById(IdRes.tvPages)).getText().toString());
	}

	private static MySpinner spinner(View filter, int id) {
		// Each filter option is a wrapper view whose child with id spinner is the MySpinner.
		return (MySpinner) filter.findViewById(id).findViewById(IdRes.spinner);
	}

	static <T extends android.app.Activity> T open(Class<T> type, String keyword) throws Exception {
		// Only searchPath is set; it carries the keyword to the result screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("searchPath", keyword);
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		Scholar.idle(1000);
		return screen;
	}
}
