/*
 * Walks from "my newspapers" through + into the newspaper tabs and checks each tab's list against
 * the stub portal. It covers paging in "All", the contents of "Hot", subscribing with a row's +,
 * and "All" starting again from page one after its fragment is rebuilt. Tabs are found by the
 * requestUrl argument of their ChannelListFragment, so the lookup still works after the pager
 * rebuilds a fragment. The requests logged by the stub server show which pages were asked for.
 */
package com.gartetor.ui.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.xiamenshitu.AppLauncher;
import com.gartetor.ui.MyNewspapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.PortalServer;

/** The newspapers of the content center, reached from "my newspapers". */
@RunWith(RobolectricTestRunner.class)
public class NewspapersTest {

	/**
	 * The context for CollectionDao and UserPrefs.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static ChannelListFragment tab(FragmentActivity tabs, String requestUrl) {
		for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			// Finds the live fragment of a tab by its request URL, so it can be called again after
			// the pager rebuilds tabs.
			if (f instanceof ChannelListFragment && requestUrl.equals(f.getArguments().getString("requestUrl"))) {
				return (ChannelListFragment) f;
			}
		}
		throw new AssertionError("no tab for " + requestUrl);
	}

	@Test
	public void allAndHotTabsPageTheNewspapersAndOneIsSubscribedToMyNewspapers() throws Exception {
		Activity main = ContentApp.launch();
		// When logged in, a subscription is stored under the user name.
		AppLauncher.logInFromHeader(main, "reader1", "secret");
		MyNewspapers mine = Robolectric.buildActivity(MyNewspapers.class, new Intent(main, MyNewspapers.class))
				.setup().get();
		mine.findViewById(com.app.R.id.btnAdd).performClick();
		// The + button starts the tab activity, which is then built from that same intent.
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(ContentCenterNPTabActivity.class.getName(), open.getComponent().getClassName());
		FragmentActivity tabs = Robolectric.buildActivity(ContentCenterNPTabActivity.class, open).setup().get();
		ContentApp.idle(1500);

		// "All" holds 30 newspapers at 24 a page: the first page, then the second as the list ends.
		ListView all = tab(tabs, com.gartetor.ApiUrls.allNewspapersPagedUrl).getListView();
		List<String> rows = ContentApp.rows(all);
		assertEquals("Evening Paper", rows.get(0));
		String asked = String.join("\n", PortalServer.start().requests);
		assertTrue(asked, asked.contains("showAllNP.jspx?cpage=1&"));
		// Position 23 is the last of the first 24 rows, so reaching it makes the tab ask for page
		// 2, which adds the remaining 6 for 30.
		all.setSelection(23);
		ContentApp.idle(1500);
		assertEquals(30, ContentApp.rows(all).size());
		assertEquals("Paper 27", ContentApp.rows(all).get(29));

		// "Hot" holds only the hot ones.
		ListView hot = tab(tabs, com.gartetor.ApiUrls.hotNewspapersUrl).getListView();
		assertEquals(java.util.Arrays.asList("Evening Paper", "Xiamen Daily", "Capital Times"), ContentApp.rows(hot));

		// + on "Xiamen Daily" subscribes it, and "my newspapers" shows it.
		View row = hot.getAdapter().getView(1, null, hot);
		row.findViewById(com.app.R.id.ibtnRssChannelAdd).performClick();
		ContentApp.idle(1000);
		// The saved subscription is looked up by its id, the current school and the user name.
		RssCollectionsInfo saved = CollectionDao.getInstance(app).getBySite("np-xiamen-daily",
				UserPrefs.getSchoolId(app), "reader1");
		assertNotNull(saved);
		assertEquals("Xiamen Daily", saved.getCover());
		assertEquals(2, saved.getSubscribeCount());

		// Swiped two tabs away and back, "All" is built again from its first page.
		ViewPager pager = (ViewPager) tabs.findViewById(com.app.R.id.pager);
		int here = pager.getCurrentItem();
		// Jumping two tabs without animation and back is expected to build "All" again.
		pager.setCurrentItem(here + 2, false);
		ContentApp.idle(1000);
		pager.setCurrentItem(here, false);
		ContentApp.idle(1500);
		// Looked up again because the rebuilt fragment has a new list view.
		all = tab(tabs, com.gartetor.ApiUrls.allNewspapersPagedUrl).getListView();
		assertEquals("Evening Paper", ContentApp.rows(all).get(0));
		all.setSelection(23);
		ContentApp.idle(1500);
		assertEquals(30, ContentApp.rows(all).size());

		MyNewspapers again = Robolectric.buildActivity(MyNewspapers.class, new Intent(main, MyNewspapers.class))
				.setup().get();
		ContentApp.idle(1000);
		// A newly built MyNewspapers reads the stored subscription and lists it.
		assertTrue(ContentApp.texts(again.getWindow().getDecorView()).contains("Xiamen Daily"));
	}
}
