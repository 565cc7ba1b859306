/*
 * Checks the search screen for each tab. A keyword typed from the hub's search field is stored
 * only in the book tab's history and is sent to the book results. The book history lists the
 * keyword, runs it again when tapped, and can be cleared. The journal tab refuses an empty keyword
 * and sends a typed one to the journal results. The open helper builds the search screen straight
 * from a channel extra instead of going through the hub.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gartetor.scholarship.db.SearchHistoryDao;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchBookActivity;
import com.gartetor.scholarship.ui.SearchChannelActivity;
import com.gartetor.scholarship.ui.SearchJournalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void aKeywordIsKeptInTheHistoryOfItsTabAndDispatchedToThatTabsResults() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();
		hub.findViewById(IdRes.etSearch).performClick();
		SearchChannelActivity search = (SearchChannelActivity) Scholar.next();
		((EditText) search.findViewById(IdRes.etSearch)).setText("harbour");
		search.findViewById(IdRes.ivSearch).performClick();

		// The results screen receives the raw keyword as searchPath.
		Intent results = Scholar.started();
		assertEquals(SearchBookActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("harbour", results.getStringExtra("searchPath"));
		// Sending the keyword on also finishes the search screen.
		assertTrue(search.isFinishing());
		SearchHistoryDao dao = SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("harbour", dao.getHistory(ResourceChannelActivity.TYPE_BOOK).get(0).getKeyword());
		// The history is kept per channel, so the journal's history stays empty.
		assertTrue(dao.getHistory(ResourceChannelActivity.TYPE_JOURNAL).isEmpty());

		// The book tab's history shows the keyword; a tap on it searches again, clear empties it.
		search = open(ResourceChannelActivity.TYPE_BOOK);
		ListView history = (ListView) search.findViewById(ResId.lvSearchHistory);
		// Exactly one row appears: the one stored keyword, with no other texts.
		assertEquals(Scholar.rows(history).toString(), "[harbour]", Scholar.rows(history).toString());
		Scholar.clickRow(history, 0);
		assertEquals("harbour", Scholar.started().getStringExtra("searchPath"));
		// The tap sent the keyword on, so the screen is built again to test clearing.
		search = open(ResourceChannelActivity.TYPE_BOOK);
		search.findViewById(ResId.btnClearHistory).performClick();
		// Clearing hides the whole history block as well as emptying the stored rows.
		assertEquals(View.GONE, search.findViewById(ResId.llSearchHistory).getVisibility());
		assertTrue(dao.getHistory(ResourceChannelActivity.TYPE_BOOK).isEmpty());

		// The journal tab dispatches to the journal results; an empty keyword is refused.
		search = open(ResourceChannelActivity.TYPE_JOURNAL);
		// Nothing has been typed yet, so the click only shows a toast.
		search.findViewById(IdRes.ivSearch).performClick();
		assertEquals("请输入搜索内容", Scholar.toast());
		((EditText) search.findViewById(IdRes.etSearch)).setText("tides");
		search.findViewById(IdRes.ivSearch).performClick();
		assertEquals(SearchJournalActivity.class.getName(), Scholar.started().getComponent().getClassName());
		assertEquals("tides", dao.getHistory(ResourceChannelActivity.TYPE_JOURNAL).get(0).getKeyword());
	}

	private static SearchChannelActivity open(int channel) throws Exception {
		// The channel extra takes the ResourceChannelActivity TYPE constants.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchChannelActivity.class).putExtra("channel", channel);
		return Robolectric.buildActivity(SearchChannelActivity.class, intent).setup().get();
	}
}
