package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.other.document.Book;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** A web app bound by the school, opened from the home grid, and what its page asks of the app through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebAppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Launcher at the school picked in the school picker (its rows; none: a new install's school), then a
	 * tap on the tile of a web app that the portal binds to that school: the web viewer.
	 */
	private WebAppWebViewer openWebApp(String title, String... school) throws Exception {
		Activity main = school.length == 0 ? AppLauncher.launch() : HomeGridTest.launchAt(school);
		HomeGridTest.tap(main, HomeGridTest.at(main, title));
		Intent next;
		do {
			next = HomeGridTest.next(main);
		} while (!WebAppWebViewer.class.getName().equals(next.getComponent().getClassName()));
		WebAppWebViewer viewer = Robolectric.buildActivity(WebAppWebViewer.class, next).setup().get();
		AppLauncher.idle(200);
		return viewer;
	}

	private static WebView webView(Activity viewer) {
		return (WebView) viewer.findViewById(com.app.R.id.wvContent);
	}

	private static WebAppJsBridge bridge(Activity viewer) {
		return (WebAppJsBridge) shadowOf(webView(viewer)).getJavascriptInterface("androidjsbridge");
	}

	@Test
	public void opensThePageWithItsTitleAndToolbarChoice() throws Exception {
		WebAppWebViewer viewer = openWebApp("Library Catalogue");
		assertEquals("http://m.library.example/opac/index.html", shadowOf(webView(viewer)).getLastLoadedUrl());
		assertEquals("Library Catalogue", ((android.widget.TextView) viewer.findViewById(com.app.R.id.tvTitle)).getText().toString());
		assertEquals(View.VISIBLE, viewer.findViewById(com.app.R.id.title).getVisibility());
		assertNotNull(bridge(viewer));

		// The page's exit command closes the web app.
		bridge(viewer).postNotification("CLIENT_EXIT_WEBAPP", null);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void thePagesDownloadCommandPutsTheBookOnTheShelf() throws Exception {
		WebAppWebViewer viewer = openWebApp("E-books", "Quanzhou", "Quanzhou Library");
		for (Book old : new SqliteShelfDao(app).getAllshelfbooks()) {
			new SqliteShelfDao(app).remove(old.ssid);
		}
		assertEquals(View.GONE, viewer.findViewById(com.app.R.id.title).getVisibility());
		// As the page sends it, on the WebView's own thread: no uniqueID, the ssid is in the book's address.
		WebAppJsBridge bridge = bridge(viewer);
		Thread page = new Thread(() -> bridge.postNotification("CLIENT_DOWNLOAD_BOOK", "{\"type\":\"pdf\",\"uniqueID\":\"\","
				+ "\"remoteUrl\":\"http://epub.books.example/books/get.php?id=1002&ssid=1002\","
				+ "\"bookName\":\"Old Town Walks\",\"coverUrl\":\"http://epub.books.example/covers/get.php?id=1002\"}"));
		page.start();
		page.join();
		AppLauncher.idle(1500);

		List<Book> shelf = new SqliteShelfDao(app).getAllshelfbooks();
		assertEquals(1, shelf.size());
		assertEquals(1002, shelf.get(0).ssid);
		assertEquals(1, shelf.get(0).completed);
		assertEquals("OLD TOWN WALKS BOOK", new String(Files.readAllBytes(BookFiles.getBookFile(shelf.get(0)).toPath()),
				StandardCharsets.UTF_8));
		assertTrue(BookFiles.getCoverFile(1002).exists());

		// The prompt's "go to bookshelf" opens the shelf, which lists the book.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(100);
		Intent next = shadowOf(viewer).getNextStartedActivity();
		assertEquals(BookShelf.class.getName(), next.getComponent().getClassName());
		BookShelf bookShelf = Robolectric.buildActivity(BookShelf.class, next).setup().get();
		assertTrue(HomeTexts.of(bookShelf).contains("Old Town Walks"));
	}

	@Test
	public void loginCommandAsksAGuestToLogInAndReloadsTheBackUrlWhenLoggedIn() throws Exception {
		WebAppWebViewer viewer = openWebApp("Library Catalogue");
		bridge(viewer).postNotification("CLIENT_LOGIN", "{\"backurl\":\"http://m.library.example/other.html\"}");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertFalse("http://m.library.example/other.html".equals(shadowOf(webView(viewer)).getLastLoadedUrl()));

		// Its yes opens the library's login; logged in, the page's login command loads its back URL.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLauncher.logIn(AppLauncher.waitForStartedActivity(2000), "reader1", "secret");
		bridge(viewer).postNotification("CLIENT_LOGIN", "{\"backurl\":\"http://m.library.example/opac/index.html?me=1\"}");
		assertEquals("http://m.library.example/opac/index.html?me=1", shadowOf(webView(viewer)).getLastLoadedUrl());
	}

	@Test
	public void scannerAnswerGoesBackToThePageEscaped() throws Exception {
		WebAppWebViewer viewer = openWebApp("E-books", "Quanzhou", "Quanzhou Library");
		bridge(viewer).postNotification("CLIENT_BARCODE_SCANNER", null);
		Intent scan = shadowOf(viewer).getNextStartedActivity();
		assertEquals(com.google.zxing.client.android.CaptureActivity2.class.getName(), scan.getComponent().getClassName());
		shadowOf(viewer).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "978-7'5"));
		assertEquals("javascript:jsBridge.trigger('CLIENT_BARCODE_SCANNER', {'message':'978-7\\'5'})",
				shadowOf(webView(viewer)).getLastLoadedUrl());
	}
}
