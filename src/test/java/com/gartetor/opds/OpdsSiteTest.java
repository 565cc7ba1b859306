/*
 * Drives the OPDS catalogue screen through Robolectric. openSite taps a library row and follows it
 * to the site activity. tapRow, onScroll and onBackPressed then push, extend and pop pages on its
 * pageStack, while titles flattens the top page's adapter into "kind:title" strings for
 * assertions. Every helper idles for a fixed time after acting, so background loads have landed
 * before the caller asserts. search submits words through the latest dialog, and PortalServer's
 * recorded requests confirm the query that was sent.
 */
package com.gartetor.opds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.util.CatalogEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.PortalServer;

/** Browsing and searching an OPDS catalogue opened from the library list. */
@RunWith(RobolectricTestRunner.class)
public class OpdsSiteTest {

	/**
	 * position is the row index in the libraries list, and the tap starts the site activity that
	 * follow returns. Both tests use library 1.
	 */
	public static OpdsSiteActivity openSite(int position) throws Exception {
		OpdsLibrariesActivity libraries = OpdsApp.openLibraries();
		ListView list = (ListView) libraries.findViewById(com.app.R.id.lvContent);
		list.performItemClick(null, position, 0);
		OpdsSiteActivity site = OpdsApp.follow(libraries, OpdsSiteActivity.class);
		// Without this idle the first catalogue page may not have loaded, and titles would return
		// an empty list.
		OpdsApp.idle(1500);
		return site;
	}

	/** The titles on the page on top of the stack. */
	static List<String> titles(OpdsSiteActivity site) {
		List<String> out = new ArrayList<String>();
		// Each adapter row yields a map from kind to entry, so one row can add several strings; a
		// directory row "Classics" becomes "dir:Classics".
		OpdsCatalogAdapter adapter = site.currentPage().adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			for (Map.Entry<String, CatalogEntry> kind : adapter.getItemMap(i).entrySet()) {
				out.add(kind.getKey() + ":" + kind.getValue().getTitle());
			}
		}
		return out;
	}

	/** Taps a row of the page on top (the first page is the screen's own list). */
	public static void tapRow(OpdsSiteActivity site, int position) throws Exception {
		// While only one page is on the stack, that page is shown by the activity's own lvContent
		// list. Deeper pages carry their own listView, so clicking lvContent there would hit the
		// first page instead.
		ListView list = site.pageStack.size() == 1 ? (ListView) site.findViewById(com.app.R.id.lvContent)
				: site.currentPage().listView;
		list.performItemClick(null, position, 0);
		OpdsApp.idle(1500);
	}

	/** Presses the add button of a row of the page on top, which downloads its book to the shelf. */
	public static void downloadRow(OpdsSiteActivity site, int position) throws Exception {
		ListView list = site.currentPage().listView;
		// The row view is built fresh by getView with no recycled view, and its ivDownloadState
		// button is clicked on that view, so the click listener must be set inside getView.
		list.getAdapter().getView(position, null, list).findViewById(com.app.R.id.ivDownloadState).performClick();
		OpdsApp.idle(1500);
	}

	@Test
	public void browsesSectionsPagesOnAndGoesBack() throws Exception {
		OpdsSiteActivity site = openSite(1);
		assertEquals(java.util.Arrays.asList("dir:Classics", "dir:Science"), titles(site));

		tapRow(site, 0);
		assertEquals(2, site.pageStack.size());
		assertEquals("Classics", site.currentPage().titleView.getText().toString());
		assertEquals(java.util.Arrays.asList("data:The Harbour Lights", "data:Old Town Walks"), titles(site));

		// Scrolled to the end, the next page is added below.
		site.onScroll(site.currentPage().listView, 1, 2, 3);
		OpdsApp.idle(1500);
		assertEquals(java.util.Arrays.asList("data:The Harbour Lights", "data:Old Town Walks", "data:Tea Roads"),
				titles(site));

		// Back pops only the top page, so the first page's two directory rows come back as they
		// were.
		site.onBackPressed();
		OpdsApp.idle(800);
		assertEquals(1, site.pageStack.size());
		assertEquals(java.util.Arrays.asList("dir:Classics", "dir:Science"), titles(site));
	}

	private static OpdsSiteActivity search(String words) throws Exception {
		OpdsSiteActivity site = openSite(1);
		site.findViewById(com.app.R.id.btnSearch).performClick();
		// getLatestDialog returns the most recently shown dialog, so the search dialog must be the
		// last one opened before this point.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(com.app.R.id.myedit1)).setText(words);
		dialog.findViewById(com.app.R.id.btn_yes).performClick();
		OpdsApp.idle(1500);
		return site;
	}

	@Test
	public void searchesThroughTheOpenSearchTemplate() throws Exception {
		OpdsSiteActivity site = search("ann lin");
		assertEquals("搜索结果", site.currentPage().titleView.getText().toString());
		assertEquals(java.util.Arrays.asList("data:The Harbour Lights", "data:Tea Roads"), titles(site));
		// The space in "ann lin" must reach the server as %20 in the search parameter. The
		// assertion message prints every recorded request if it does not.
		assertTrue(PortalServer.start().requests.toString(),
				PortalServer.start().requests.contains("GET epub.books.example/lucicat.php?search=ann%20lin"));
	}

	@Test
	public void aBookWhoseSummaryIsXhtmlLeavesTheBooksAfterItOnThePage() throws Exception {
		// Both lantern entries are expected, so an entry whose summary is XHTML must not stop the
		// parsing of the entries after it.
		OpdsSiteActivity site = search("lantern");
		assertEquals(java.util.Arrays.asList("data:Lantern Songs", "data:Lantern Riddles"), titles(site));
	}
}
