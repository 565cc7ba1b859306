/*
 * A Robolectric test that walks the resource hub's Books, Journals and Newspapers tabs. For each
 * tab, categories taps the hub's navigation button, takes the activity it started, and the test
 * checks that screen's rows. It then taps one row and checks the screen that row opens and its
 * results from the stub data. For newspapers it also checks that the list shows no loading
 * spinner, and that the chosen paper reaches the next screen as a parcelable extra.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.document.NPCategoryInfo;
import com.gartetor.scholarship.ui.CategoryActivity;
import com.gartetor.scholarship.ui.JourOneCategoryActivity;
import com.gartetor.scholarship.ui.NewspaperOneCategoryInfoActivity;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Test
	public void eachTabsCategoriesOpenTheirLists() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();

		// Books: the classification, then the books of one class.
		CategoryActivity categories = categories(hub);
		ListView list = (ListView) categories.findViewById(IdRes.lvContent);
		// These rows must match the stub's book classes, in this order.
		assertEquals("[Natural sciences, Social sciences, Literature]", Scholar.rows(list).toString());
		Scholar.clickRow(list, 0);
		Activity books = Scholar.next();
		assertEquals(SearchCategoryActivity.class, books.getClass());
		Scholar.idle(1000);
		// The count line comes from the class's book search, which the idle lets finish.
		assertEquals("4 results", ((TextView) books.findViewById(IdRes.tvCount)).getText().toString());

		// Journals: the classification, then the journals of one class.
		hub.findViewById(IdRes.llJournal).performClick();
		// After switching tabs, the same navigation button opens the categories of the selected
		// tab.
		Scholar.idle(500);
		list = (ListView) categories(hub).findViewById(IdRes.lvContent);
		assertEquals("[Science and engineering, Economics and history]", Scholar.rows(list).toString());
		Scholar.clickRow(list, 1);
		Activity journals = Scholar.next();
		assertEquals(JourOneCategoryActivity.class, journals.getClass());
		Scholar.idle(1000);
		assertTrue(Scholar.texts(journals.getWindow().getDecorView()).toString(),
				Scholar.texts(journals.getWindow().getDecorView()).contains("Delta Economics"));

		// Newspapers: the papers, then one paper's articles under its own name.
		hub.findViewById(IdRes.llNewspaper).performClick();
		Scholar.idle(500);
		CategoryActivity papers = categories(hub);
		list = (ListView) papers.findViewById(IdRes.lvContent);
		assertEquals("[Harbour Daily, Delta Evening, Science Weekly]", Scholar.rows(list).toString());
		// every paper is in, so the list's end shows no spinner
		assertEquals(View.GONE, papers.findViewById(IdRes.rlWaitMore).getVisibility());
		Scholar.clickRow(list, 0);
		// This screen is reached through the started intent, so its npCategoryInfo extra can be
		// read before the activity is built from it.
		Intent open = Scholar.started();
		NPCategoryInfo paper = open.getParcelableExtra("npCategoryInfo");
		assertEquals("np1", paper.getJournalId());
		assertEquals("Harbour Daily", paper.getJournalName());
		// The articles screen is built from that same intent, so it lists the chosen paper.
		Activity articles = org.robolectric.Robolectric.buildActivity(NewspaperOneCategoryInfoActivity.class, open).setup().get();
		Scholar.idle(1000);
		assertTrue(Scholar.texts(articles.getWindow().getDecorView()).toString(),
				Scholar.texts(articles.getWindow().getDecorView()).contains("Ferry timetable changes"));
	}

	/**
	 * Each call taps the navigation button again, so it returns a new category screen for
	 * whichever tab is selected.
	 */
	private static CategoryActivity categories(ResourceChannelActivity hub) throws Exception {
		hub.findViewById(IdRes.llNavigation).performClick();
		CategoryActivity categories = (CategoryActivity) Scholar.next();
		Scholar.idle(1000);
		return categories;
	}
}
