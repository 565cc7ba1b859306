/*
 * Checks the bookshelf screen against books added from the OPDS catalogue and served by the stub
 * portal. Books reach the shelf through OpdsSiteTest's helpers, and the shelf is opened with
 * OpdsApp. rows reads the shelf's adapter directly and builds a new view for each position, so it
 * sees every book whether laid out or not. The shelf database outlives a test, so each test begins
 * by removing every stored book. Other cases cover a shelf tap racing a catalogue download that a
 * latch on the stub route holds open, and BookDownloadManager used on its own.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.exception.AlreadyDownloadedException;
import com.elnoren.download.manager.BookDownloadManager;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.other.document.Book;
import com.gartetor.opds.OpdsApp;
import com.gartetor.opds.OpdsSiteActivity;
import com.gartetor.opds.OpdsSiteTest;
import com.gartetor.xiamenshitu.AppLauncher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.PortalServer;

/** The bookshelf tile of the home grid: the books with their covers, reading, downloading, removing. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Opens the shelf's database directly so the test can empty it and read the stored books.
	 */
	private final SqliteShelfDao shelf = new SqliteShelfDao(app);

	@Before
	public void emptyShelf() {
		for (Book old : shelf.getAllshelfbooks()) {
			shelf.remove(old.ssid);
		}
	}

	/** Each row's title and state, and whether it shows the book's own cover. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			// Child 1 of a row is its title text. A tag on child 0 counts as the row showing the
			// book's own cover.
			out.add(((TextView) row.getChildAt(1)).getText() + (row.getChildAt(0).getTag() != null ? " [cover]" : ""));
		}
		return out;
	}

	@Test
	public void listsTheBooksWithCoversOpensReadsDownloadsAndRemoves() throws Exception {
		// From the catalogue's Classics: the library has no file of Old Town Walks yet, then it has.
		OpdsSiteActivity site = OpdsSiteTest.openSite(1);
		OpdsSiteTest.tapRow(site, 0);
		JSONObject walks = PortalServer.start().data("books").getJSONArray("books").getJSONObject(1);
		// Removing content makes row 1's download leave that book without a file. Content is put
		// back before row 0's download, so the later retry from the shelf can fetch it.
		Object content = walks.remove("content");
		OpdsSiteTest.downloadRow(site, 1);
		walks.put("content", content);
		OpdsSiteTest.downloadRow(site, 0);

		BookShelf bookShelf = OpdsApp.openShelf();
		// The list is child 2 of the root layout inside the content frame, so this lookup depends
		// on the shelf's layout order.
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) bookShelf.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
		assertEquals(java.util.Arrays.asList("The Harbour Lights [cover]", "Old Town Walks (未下载完) [cover]"), rows(list));

		// A downloaded book goes to the reader with its file.
		list.performItemClick(null, 0, 0);
		Intent reader = shadowOf(bookShelf).getNextStartedActivity();
		assertEquals(Config.readerAction, reader.getAction());
		// The reader receives the book's file as the path of the intent's data URI, and the file
		// is read back to check its contents.
		assertEquals("HARBOUR LIGHTS BOOK", new String(Files.readAllBytes(Paths.get(reader.getData().getPath())), StandardCharsets.UTF_8));

		// One not downloaded yet is fetched again.
		list.performItemClick(null, 1, 0);
		AppLauncher.idle(1500);
		assertEquals(java.util.Arrays.asList("The Harbour Lights [cover]", "Old Town Walks [cover]"), rows(list));
		// Index 1 follows the shelf's order, in which Old Town Walks is second.
		Book walksBook = shelf.getAllshelfbooks().get(1);
		assertEquals("OLD TOWN WALKS BOOK", new String(Files.readAllBytes(BookFiles.getBookFile(walksBook).toPath()), StandardCharsets.UTF_8));

		// A long press removes the book and its files.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(100);
		assertEquals(java.util.Arrays.asList("The Harbour Lights [cover]"), rows(list));
		assertFalse(shelf.isExist(walksBook.ssid));
		// The book's whole directory is removed, not only its database row.
		assertFalse(BookFiles.getBookDir(walksBook.ssid).exists());
	}

	@Test
	public void aBookTappedOnTheShelfWhileTheCatalogueStillDownloadsItIsFetchedOnceAndKept() throws Exception {
		// the book's file comes once the test lets it
		PortalServer server = PortalServer.start();
		CountDownLatch hold = new CountDownLatch(1);
		AtomicInteger fetched = new AtomicInteger();
		// Keeps the stub's own handler so the wrapper can forward to it and the finally block can
		// put it back.
		PortalServer.Route catalog = server.route("/lucicat.php");
		server.route("/lucicat.php", (s, q, b) -> {
			// Only requests with a get parameter count as book fetches. Each one is held on the
			// latch for up to ten seconds, which keeps the catalogue's download in flight while
			// the shelf is tapped.
			if (q.get("get") != null) {
				fetched.incrementAndGet();
				hold.await(10, TimeUnit.SECONDS);
			}
			return catalog.answer(s, q, b);
		});
		try {
			// Old Town Walks added from the catalogue's Classics, then tapped on the shelf before it is there
			OpdsSiteActivity site = OpdsSiteTest.openSite(1);
			OpdsSiteTest.tapRow(site, 0);
			OpdsSiteTest.downloadRow(site, 1);
			BookShelf bookShelf = OpdsApp.openShelf();
			ListView list = (ListView) ((ViewGroup) ((ViewGroup) bookShelf.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
			assertEquals(java.util.Arrays.asList("Old Town Walks (未下载完)"), rows(list));
			// The tap comes while the catalogue's fetch is still held, so a second download could
			// start here. A final count of one shows that it did not.
			list.performItemClick(null, 0, 0);
			AppLauncher.idle(300);
			// The latch is released only after the tap has had 300 ms to act.
			hold.countDown();
			AppLauncher.idle(1500);
			Book walksBook = shelf.getAllshelfbooks().get(0);
			assertEquals("OLD TOWN WALKS BOOK", new String(Files.readAllBytes(BookFiles.getBookFile(walksBook).toPath()), StandardCharsets.UTF_8));
			assertEquals(1, fetched.get());
		} finally {
			// Counting down a second time does no harm, and it frees a held server thread if an
			// assertion failed before the release.
			hold.countDown();
			server.route("/lucicat.php", catalog);
		}
	}

	@Test
	public void aSecondDownloadOfTheSameBookReportsItIsAlreadyThere() throws Exception {
		AppLauncher.launch();
		final List<String> heard = new ArrayList<String>();
		DownloadListener listener = new DownloadListener() {
			@Override
			public void onCompleted(String id) {
				heard.add("completed " + id);
			}

			@Override
			public void onError(String id, Throwable error) {
				heard.add(error.getClass().getSimpleName() + " " + id);
			}
		};
		BookDownloadManager manager = new BookDownloadManager();
		manager.init(app);
		Book book = new Book();
		book.ssid = 1002;
		book.title = "Old Town Walks";
		book.bookProtocol = "http://epub.books.example/books/get.php?id=1002";
		book.bookType = 2;
		// The same book is downloaded twice with the same manager and listener. The second call
		// comes after the first completed and is expected to report AlreadyDownloadedException to
		// onError instead of fetching again.
		manager.download(book, shelf, listener);
		AppLauncher.idle(1500);
		manager.download(book, shelf, listener);
		AppLauncher.idle(500);
		assertEquals(java.util.Arrays.asList("completed 1002", AlreadyDownloadedException.class.getSimpleName() + " 1002"), heard);
		// Releases the manager created by this test.
		manager.release();
	}
}
