/*
 * Switches the hub to its video tab, opens the category list from the navigation button, and
 * checks the two category names. It then opens the second category's series as a video search
 * screen that shows two results.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.scholarship.ui.CategoryActivity;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryTest {

	@Test
	public void theVideoCategoriesOpenTheSeriesOfOneCategory() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();
		hub.findViewById(IdRes.llVideo).performClick();
		Scholar.idle(500);
		hub.findViewById(IdRes.llNavigation).performClick();
		CategoryActivity categories = (CategoryActivity) Scholar.next();
		Scholar.idle(1000);
		ListView list = (ListView) categories.findViewById(IdRes.lvContent);
		assertEquals("[Physics lectures, History talks]", Scholar.rows(list).toString());

		// Row 1 is "History talks".
		Scholar.clickRow(list, 1);
		Activity videos = Scholar.next();
		assertEquals(SearchVideoActivity.class, videos.getClass());
		Scholar.idle(1500);
		assertEquals("2 results", ((TextView) videos.findViewById(IdRes.tvCount)).getText().toString());
	}
}
