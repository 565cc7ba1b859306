/*
 * Checks the shelf of subscribed newspapers against the stub portal. Subscriptions are planted in
 * the stub's cloud data before a login, and the login's sync fills the shelf. The first test opens
 * one tile's latest issues, then deletes another tile in edit mode and checks the grid, the local
 * collection table and the cancel request. The second test checks that an opened tile moves to the
 * front only once. Titles are read from freshly built cells, so the checks never depend on what is
 * on screen.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.R;
import com.gartetor.database.CollectionDao;
import com.gartetor.database.DbHelper;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stub.PortalServer;

/** "My newspapers": the reader's newspapers, opened and removed. */
@RunWith(RobolectricTestRunner.class)
public class MyNewspapersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void emptyTables() {
		// Clearing the collections table before each test keeps rows left by an earlier test off
		// the shelf.
		DbHelper.getInstance(app).getWritableDb().delete("collections", null, null);
	}

	/** A newspaper in the reader's cloud, as addScribe keeps it (its title as cover): the login's sync brings it down. */
	private void subscribe(String id, String title) throws Exception {
		org.json.JSONObject cloud = PortalServer.start().data("home").getJSONObject("subscriptions");
		// The array is created on the first subscription and reused after that, so several calls
		// append to one list.
		cloud.put("reader1", cloud.optJSONArray("reader1") == null ? new org.json.JSONArray() : cloud.getJSONArray("reader1"));
		// The id fills both name and pubdate, and the title goes into cover, which is the text the
		// shelf's tiles are expected to show.
		cloud.getJSONArray("reader1").put(new org.json.JSONObject().put("scribeType", 2).put("name", id).put("pubdate", id)
				.put("cover", title));
	}

	private static List<String> titles(GridView grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvTitle)).getText()
					.toString());
		}
		return out;
	}

	@Test
	public void aNewspaperOpensItsIssuesAndARemovedOneLeavesTheShelfAndTheCloud() throws Exception {
		subscribe("np-evening", "Evening Paper");
		subscribe("np-xiamen-daily", "Xiamen Daily");
		Activity main = AppLauncher.launch();
		AppLauncher.logInAndReturn(main, "reader1", "secret");
		MyNewspapers shelf = Robolectric.buildActivity(MyNewspapers.class, new Intent(main, MyNewspapers.class))
				.setup().get();
		AppLauncher.idle(800);
		GridView grid = (GridView) shelf.findViewById(R.id.gvNewspaper);
		// The tile is found by its title instead of by a fixed position.
		int evening = titles(grid).indexOf("Evening Paper");

		// A tile opens the newspaper's latest articles.
		grid.getAdapter().getView(evening, null, grid).performClick();
		// The click above was on a cell built by getView, so it works only if the adapter sets the
		// click handler there; the started intent is then waited for.
		Intent open = AppLauncher.waitForStartedActivity(1000);
		assertEquals(RssChannelContentActivity.class.getName(), open.getComponent().getClassName());
		Activity paper = Robolectric.buildActivity(RssChannelContentActivity.class, open).setup().get();
		AppLauncher.idle(1500);
		List<String> shown = AppLauncher.texts(paper.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Evening Paper") && shown.contains("Evening paper page 1"));
		// The stub logs each request, so the joined log must hold the latest-issues query for this
		// newspaper's id.
		assertTrue(String.join("\n", PortalServer.start().requests).contains("searchlastnps.jsp?newid=np-evening&"));

		// In edit mode a tile is selected and deleted: off the shelf, the device and the cloud.
		shelf.findViewById(R.id.editBtn).performClick();
		grid.getAdapter().getView(titles(grid).indexOf("Xiamen Daily"), null, grid).performClick();
		shelf.findViewById(R.id.btnDel).performClick();
		AppLauncher.idle(800);
		assertFalse(titles(grid).contains("Xiamen Daily"));
		assertTrue(titles(grid).contains("Evening Paper"));
		// The local row for the deleted id and this user must be gone as well.
		assertNull(CollectionDao.getInstance(app).getBySite("np-xiamen-daily", 653, "reader1"));
		String asked = String.join("\n", PortalServer.start().requests);
		assertTrue(asked, asked.contains("cancelScribe.jspx?type=newspaper&dxid=np-xiamen-daily"));
	}

	@Test
	public void anOpenedNewspaperComesFirstOnceAndLaterResumesKeepTheOrder() throws Exception {
		subscribe("np-capital-times", "Capital Times");
		subscribe("np-paper-01", "Paper 01");
		subscribe("np-paper-02", "Paper 02");
		Activity main = AppLauncher.launch();
		AppLauncher.logInAndReturn(main, "reader1", "secret");
		ActivityController<MyNewspapers> shelf = Robolectric.buildActivity(MyNewspapers.class,
				new Intent(main, MyNewspapers.class)).setup();
		AppLauncher.idle(800);
		GridView grid = (GridView) shelf.get().findViewById(R.id.gvNewspaper);
		// The order is taken before any tile is opened, as the baseline that the later moves are
		// checked against.
		List<String> order = titles(grid);

		// The third tile is opened; back on the shelf it is first, and a later resume changes nothing.
		grid.getAdapter().getView(2, null, grid).performClick();
		AppLauncher.waitForStartedActivity(1000);
		shelf.pause().resume();
		// With titles [A, B, C], the opened third tile C moves to the front, giving [C, A, B].
		order.add(0, order.remove(2));
		assertEquals(order, titles(grid));
		// A second resume must keep [C, A, B], so the move happens once per opening and not on
		// every resume.
		shelf.pause().resume();
		assertEquals(order, titles(grid));
	}
}
