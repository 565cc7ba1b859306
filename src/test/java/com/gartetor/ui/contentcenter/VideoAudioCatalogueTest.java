/*
 * Opens the audio catalogue through the + of "my audios" and checks two things against the stub
 * portal. A category's series list pages in as the list reaches its end. The + on a series stores
 * the subscription locally and posts it to the portal. Each test starts with an empty collections
 * table, and rowsOnceLoaded waits on the asynchronous pages instead of a single fixed delay.
 */
package com.gartetor.ui.contentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gartetor.database.CollectionDao;
import com.gartetor.database.DbHelper;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.xiamenshitu.AppLauncher;
import com.gartetor.ui.MyAudios;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.PortalServer;

/** The audio catalogue of the content center, reached from "my audios" by +. */
@RunWith(RobolectricTestRunner.class)
public class VideoAudioCatalogueTest {

	/**
	 * The context for the database helpers.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void emptyTables() {
		// Deletes every row of collections, so subscriptions from earlier tests in the JVM cannot
		// affect the lookups here.
		DbHelper.getInstance(app).getWritableDb().delete("collections", null, null);
	}

	private static int rowsOnceLoaded(ListView list, int expected) throws Exception {
		// Polls at most 50 times until the list holds the expected rows; each round runs
		// ContentApp.idle, which also advances the looper by a second.
		for (int i = 0; i < 50 && ContentApp.rows(list).size() < expected; i++) {
			ContentApp.idle(100);
		}
		// Returns whatever count was reached, so a shortfall shows in the assertion as the actual
		// number.
		return ContentApp.rows(list).size();
	}

	@Test
	public void aCatalogueListsItsSeriesPageByPageAndPlusSubscribesOne() throws Exception {
		Activity main = ContentApp.launch();
		AppLauncher.logInFromHeader(main, "reader1", "secret");
		MyAudios mine = Robolectric.buildActivity(MyAudios.class, new Intent(main, MyAudios.class)).setup().get();
		mine.findViewById(com.app.R.id.btnAdd).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		ContentCenterVideoActivity center = Robolectric.buildActivity(ContentCenterVideoActivity.class, open)
				.setup().get();
		ContentApp.idle(1000);

		ListView catas = (ListView) center.findViewById(com.app.R.id.lvContent);
		assertEquals(Arrays.asList("Stories", "Poetry"), ContentApp.rows(catas));

		// "Stories" holds 45 series at 20 a page: at the list's end the next pages load, up to the last.
		catas.performItemClick(null, 0, 0);
		// Tapping a category pushes a sublist view, and the last one is the series list on screen.
		View top = center.sublistViews.get(center.sublistViews.size() - 1);
		ListView series = (ListView) top.findViewById(com.app.R.id.lvContent);
		assertEquals(20, rowsOnceLoaded(series, 20));
		assertEquals("Tales of the Harbour", ContentApp.rows(series).get(0));
		// Selecting the last row reaches the list's end and asks for the next page. With 45 series
		// at 20 a page the pages hold 20, 20 and 5, so cpage 3 is the last request and cpage 4 is
		// never made.
		series.setSelection(series.getCount() - 1);
		assertEquals(45, rowsOnceLoaded(series, 45));
		assertEquals("Harbour Story 44", ContentApp.rows(series).get(44));
		String asked = String.join("\n", PortalServer.start().requests);
		assertTrue(asked, asked.contains("showAudioList.jspx?cataid=41&cpage=3&"));
		assertFalse(asked, asked.contains("showAudioList.jspx?cataid=41&cpage=4&"));

		// + subscribes the series here and in the cloud.
		View row = series.getAdapter().getView(0, null, series);
		row.findViewById(com.app.R.id.ibtnRssChannelAdd).performClick();
		ContentApp.idle(1000);
		RssCollectionsInfo saved = CollectionDao.getInstance(app).getBySite("a100", UserPrefs.getSchoolId(app),
				"reader1");
		assertNotNull(saved);
		// The series' subscriber count as saved with the subscription.
		assertEquals(4, saved.getSubscribeCount());
		asked = String.join("\n", PortalServer.start().requests);
		// The cloud request carries the audio type and the series id.
		assertTrue(asked, asked.contains("addScribe.jspx?type=audio&dxid=a100"));
	}
}
