/*
 * Signs in, opens the mine tab, and checks that the reader's five posters load newest first. It
 * then deletes the third poster and checks both the list and the stub's stored posters. The keep
 * rule copies the stub's posters and school data before the test and puts them back afterwards, so
 * the deletion doesn't reach other tests. Lists are polled with waitFor because they fill from
 * requests that finish later.
 */
package com.gartetor.bestlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.PortalServer;

/** The signed-in reader's own posters under "Mine", newest first, and deleting one of them. */
@RunWith(RobolectricTestRunner.class)
public class MinePostersTest {

	@org.junit.Rule
	public final org.junit.rules.TestRule data = Posters.keep("posters", "school");

	@Test
	public void mineListsTheReadersPostersAndDeleteRemovesOne() throws Exception {
		Posters.signIn();
		Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		screen.findViewById(com.app.R.id.rbtnMine).performClick();
		ListView list = (ListView) screen.findViewById(com.app.R.id.lvContent);
		// One page: the footer is gone.
		assertTrue(Posters.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
		assertEquals("Stone arch entrance", content(list, 0));
		assertEquals("Bamboo shelves", content(list, 2));
		assertEquals("编号:9", ((TextView) row(list, 2).findViewById(com.app.R.id.tvNumber)).getText().toString());

		row(list, 2).findViewById(com.app.R.id.ivDelete).performClick();
		// The delete asks for confirmation first, and the positive button of the latest dialog
		// confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Posters.waitFor(() -> list.getAdapter().getCount() == 4));
		// With the third poster gone, the former fourth poster moves up to position 2.
		assertEquals("Courtyard with lanterns", content(list, 2));
		JSONArray posters = PortalServer.start().data("posters").getJSONArray("posters");
		// No stored poster may keep id 109 once the delete has gone through.
		for (int i = 0; i < posters.length(); i++) {
			assertTrue(posters.getJSONObject(i).getInt("id") != 109);
		}
	}

	private static android.view.View row(ListView list, int position) {
		// Builds a fresh row from the adapter, so it reflects the item at that position even when
		// it is off screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String content(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(com.app.R.id.tvContent)).getText().toString();
	}
}
