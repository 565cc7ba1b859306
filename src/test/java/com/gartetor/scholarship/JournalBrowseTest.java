/*
 * Browses journals from a category down to one issue's articles. The category helper builds
 * JourOneCategoryActivity with title and cId. Category j2's list is switched to foreign-language
 * journals, and category j1's second row opens a journal. The journal's jcButton opens
 * JourYearActivity, whose WheelView lists years and whose GridView lists issues. Tapping an issue
 * yields an Intent for SearchJournalCategoryActivity, which is built by hand to count that issue's
 * articles.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.scholarship.ui.JourOneCategoryActivity;
import com.gartetor.scholarship.ui.JourOneCategoryInfoActivity;
import com.gartetor.scholarship.ui.JourYearActivity;
import com.gartetor.scholarship.ui.SearchJournalCategoryActivity;
import com.gartetor.scholarship.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JournalBrowseTest {

	@Test
	public void aCategorysJournalsByLanguageThenAJournalsYearsIssuesAndOneIssuesArticles() throws Exception {
		Scholar.openHub();
		JourOneCategoryActivity journals = category("j2");
		ListView list = (ListView) journals.findViewById(IdRes.lvContent);
		assertTrue(Scholar.rows(list).toString(), Scholar.rows(list).contains("Delta Economics"));
		// Switching the language replaces the list rather than adding to it: the foreign journal
		// appears and Delta Economics is gone.
		journals.findViewById(IdRes.tvLanguage).performClick();
		Scholar.idle(1000);
		assertEquals("语言/外文", ((TextView) journals.findViewById(IdRes.tvLanguage)).getText().toString());
		assertTrue(Scholar.rows(list).toString(), Scholar.rows(list).contains("Northern History Quarterly"));
		assertTrue(Scholar.rows(list).toString(), !Scholar.rows(list).contains("Delta Economics"));

		journals = category("j1");
		list = (ListView) journals.findViewById(IdRes.lvContent);
		Scholar.clickRow(list, 1);
		JourOneCategoryInfoActivity journal = (JourOneCategoryInfoActivity) Scholar.next();
		Scholar.idle(1000);
		assertTrue(Scholar.texts(journal.getWindow().getDecorView()).toString(),
				Scholar.texts(journal.getWindow().getDecorView()).contains("Delta waves and physics 5"));

		journal.findViewById(IdRes.jcButton).performClick();
		Activity years = Scholar.next();
		assertEquals(JourYearActivity.class, years.getClass());
		Scholar.idle(1500);
		WheelView wheel = (WheelView) years.findViewById(IdRes.city);
		// Two years are offered, the first being 2024.
		assertEquals(2, wheel.getAdapter().getItemsCount());
		assertEquals("2024", wheel.getAdapter().getItem(0));
		GridView issues = (GridView) years.findViewById(IdRes.gvHotBooks);
		// The grid shows twelve issue cells.
		assertEquals(12, issues.getAdapter().getCount());
		// The click passes the view built for position 5, with position and id both 5. The started
		// Intent is then read instead of a launched activity.
		issues.performItemClick(issues.getAdapter().getView(5, null, issues), 5, 5);
		Intent open = Scholar.started();
		assertEquals(SearchJournalCategoryActivity.class.getName(), open.getComponent().getClassName());
		Activity articles = Robolectric.buildActivity(SearchJournalCategoryActivity.class, open).setup().get();
		Scholar.idle(1000);
		// That issue holds one article.
		assertEquals("1 results", ((TextView) articles.findViewById(IdRes.tvCount)).getText().toString());
		assertTrue(Scholar.texts(articles.getWindow().getDecorView()).toString(),
				Scholar.texts(articles.getWindow().getDecorView()).contains("Delta waves and physics 5"));
	}

	/** The journals of a category as the category screen opens them. */
	private static JourOneCategoryActivity category(String id) throws Exception {
		// title and cId are the extras the category screen passes; cId picks the category whose
		// journals are loaded.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JourOneCategoryActivity.class)
				.putExtra("title", "Journals").putExtra("cId", id);
		JourOneCategoryActivity screen = Robolectric.buildActivity(JourOneCategoryActivity.class, intent).setup().get();
		Scholar.idle(1000);
		return screen;
	}
}
