/*
 * Checks a repeat start of the app. The first launch subscribes a channel through ContentApp; the
 * second must open MainActivity with the school and area tables seeded. The home screen must then
 * show both the subscribed channel and the bookshelf entry.
 */
package com.gartetor.xiamenshitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.database.DbHelper;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.contentcenter.ContentApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The app's databases are singletons that outlive a test: the subscriptions start empty. */
	@Before
	public void emptyTables() {
		// A null where clause and null arguments delete every row.
		DbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDb().delete("collections", null, null);
	}

	@Test
	public void launcherSeedsTheLibraryAndOpensTheHomeGridWithTheSubscriptions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A guest's channel, subscribed with the content center's + on an earlier start.
		ContentApp.subscribe(AppLauncher.launch(), "News", "City News");

		// A second launch in the same test, so the subscription stored during the first is read
		// back from the database.
		Activity screen = AppLauncher.launch();

		assertEquals(MainActivity.class, screen.getClass());
		assertEquals("Xiamen City Library", SchoolDao.getInstance(app).getById(653).getName());
		assertTrue(AreaDao.getInstance(app).exists(3502));
		List<String> shown = AppLauncher.texts(screen.getWindow().getDecorView());
		// The whole list of shown texts is the failure message, so a failure prints what the
		// screen held.
		assertTrue(shown.toString(), shown.contains("City News"));
		assertTrue(shown.toString(), shown.contains("My bookshelf"));
	}
}
