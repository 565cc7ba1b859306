/*
 * Opens the hub and checks each tab's hot list in the same ListView, which is refilled after a tab
 * click and an idle. A book row's tap starts BookDetailActivity with the row's dxid. That Intent
 * is read without launching the detail.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.ResourceChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

	@Test
	public void theTileOpensTheHubWhoseTabsShowTheirHotListsAndABookRowOpensItsDetail() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();
		ListView list = (ListView) hub.findViewById(IdRes.lvContent);
		List<String> rows = Scholar.rows(list);
		assertTrue(rows.toString(), rows.contains("Harbour of the physics 1"));
		// The books hot list holds exactly four rows; the message prints them on failure.
		assertEquals(rows.toString(), 4, list.getAdapter().getCount());

		Scholar.clickRow(list, 1);
		Intent detail = Scholar.started();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The row at position 1 passes dxid 100002 as dxNumberUrl.
		assertEquals("100002", detail.getStringExtra("dxNumberUrl"));

		hub.findViewById(IdRes.llJournal).performClick();
		Scholar.idle(1000);
		// list is the same view as before; only its adapter's content changed with the tab.
		rows = Scholar.rows(list);
		assertTrue(rows.toString(), rows.contains("Harbour Science Review"));
		assertEquals(rows.toString(), 2, list.getAdapter().getCount());

		hub.findViewById(IdRes.llNewspaper).performClick();
		Scholar.idle(1000);
		rows = Scholar.rows(list);
		assertTrue(rows.toString(), rows.contains("Delta Evening"));
	}
}
