/*
 * Logs a reader in, starts the cover service, stores one scanned record by hand and opens the scan
 * history. It then checks that the service ends up holding that record's cover bitmap and that the
 * server was asked for it. The service is reached through its static instance field after create.
 */
package com.gartetor.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.gartetor.database.ScannedRecordsDao;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.ui.settings.ScannedRecordsActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.PortalServer;

/** The cover service, started at login: the scan history asks it for each record's cover, which it fetches and keeps. */
@RunWith(RobolectricTestRunner.class)
public class CoverServiceTest {

	@Test
	public void scanHistoryFetchesAndCachesTheCovers() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppLauncher.logInFromHeader(AppLauncher.launch(), "reader1", "secret");
		Robolectric.buildService(CoverService.class, new Intent(app, CoverService.class)).create();
		CoverService service = (CoverService) CoverService.instance;
		String cover = "http://book.m.portal.example/covers/get.php?id=77";
		SearchResultInfo book = new SearchResultInfo();
		book.setSsnum("77");
		book.setTitle("A Scanned Book");
		book.setIsbn("9787020002207");
		book.setCoverUrl(cover);
		// Kept by hand: the stub's only scannable book names a cover (/covers/10001234.jpg) that it does not serve.
		ScannedRecordsDao.getInstance(app, "reader1").fetchInfo(book);

		Robolectric.buildActivity(ScannedRecordsActivity.class, new Intent(app, ScannedRecordsActivity.class)).setup();
		// The cover arrives some time after the history screen asks for it, so the test polls up
		// to 50 times with 100 ms of idling each.
		for (int n = 0; n < 50 && service.getBitmap(cover) == null; n++) {
			AppLauncher.idle(100);
		}
		assertNotNull(service.getBitmap(cover));
		// The request log must name the cover's path, showing the bitmap came from the server.
		assertTrue(PortalServer.start().requests.toString().contains("/covers/get.php?id=77"));
	}
}
