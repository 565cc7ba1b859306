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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.exception.AlreadyDownloadedException;
import com.elnoren.download.manager.BookDownloadManager;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.other.document.Book;
import com.gartetor.widget.ScrollPager;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The bookshelf tile of the home grid: the books with their covers, reading, downloading, removing. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Book book(int ssid, String title, String url, int type) {
		Book book = new Book();
		book.ssid = ssid;
		book.title = title;
		book.bookProtocol = url;
		book.bookType = type;
		return book;
	}

	/** Launcher, then a tap on the grid's first tile, "My bookshelf". */
	private BookShelf openShelf() throws Exception {
		Activity main = AppLauncher.launch();
		ScrollPager pager = (ScrollPager) main.findViewById(com.app.R.id.vpSubscriptions);
		View tile = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, tile.getLeft() + tile.getWidth() / 2f,
					tile.getTop() + tile.getHeight() / 2f, 0);
			pager.dispatchTouchEvent(event);
			event.recycle();
		}
		AppLauncher.idle(100);
		Intent next;
		do {
			next = shadowOf(main).getNextStartedActivity();
		} while (!BookShelf.class.getName().equals(next.getComponent().getClassName()));
		return Robolectric.buildActivity(BookShelf.class, next).setup().get();
	}

	private static ListView list(Activity shelf) {
		return find(shelf.getWindow().getDecorView(), ListView.class);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(HomeTextsRow.text(row) + (find(row, ImageView.class).getTag() != null ? " [cover]" : ""));
		}
		return out;
	}

	@Test
	public void listsTheBooksWithCoversOpensReadsDownloadsAndRemoves() throws Exception {
		SqliteShelfDao shelf = new SqliteShelfDao(app);
		for (Book old : shelf.getAllshelfbooks()) {
			shelf.remove(old.ssid);
		}
		Book read = book(1001, "The Harbour Lights", "http://epub.books.example/books/get.php?id=1001", 5);
		shelf.add(read);
		shelf.updateCompletedFlag(1001);
		BookFiles.getBookDir(1001).mkdirs();
		Files.write(BookFiles.getCoverFile(1001).toPath(), android.util.Base64.decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
		SystemClock.sleep(5);
		shelf.add(book(1004, "Tides and Moons", "http://epub.books.example/books/get.php?id=1004", 5));

		BookShelf bookShelf = openShelf();
		ListView list = list(bookShelf);
		assertEquals(java.util.Arrays.asList("Tides and Moons (未下载完)", "The Harbour Lights [cover]"), rows(list));

		// A downloaded book goes to the reader with its file.
		list.performItemClick(null, 1, 0);
		Intent reader = shadowOf(bookShelf).getNextStartedActivity();
		assertEquals(Config.readerAction, reader.getAction());
		assertEquals(BookFiles.getBookFile(read).getPath(), reader.getData().getPath());

		// One not downloaded yet is fetched again.
		list.performItemClick(null, 0, 0);
		AppLauncher.idle(1500);
		assertEquals(java.util.Arrays.asList("Tides and Moons", "The Harbour Lights [cover]"), rows(list));
		assertEquals("TIDES AND MOONS BOOK", new String(Files.readAllBytes(
				BookFiles.getBookFile(shelf.get(1004, SqliteShelfDao.BOOK_INFO_MAPPER)).toPath()), StandardCharsets.UTF_8));

		// A long press removes the book and its files.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(100);
		assertEquals(java.util.Arrays.asList("Tides and Moons"), rows(list));
		assertFalse(shelf.isExist(1001));
		assertFalse(BookFiles.getBookDir(1001).exists());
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
		SqliteShelfDao shelf = new SqliteShelfDao(app);
		shelf.remove(1002);
		shelf.remove(1999);
		manager.download(book(1002, "Old Town Walks", "http://epub.books.example/books/get.php?id=1002", 2), shelf, listener);
		AppLauncher.idle(1500);
		manager.download(book(1002, "Old Town Walks", "http://epub.books.example/books/get.php?id=1002", 2), shelf, listener);
		AppLauncher.idle(500);
		// A missing file is an error, and the book stays not downloaded.
		manager.download(book(1999, "Lost", "http://epub.books.example/books/get.php?id=1999", 2), shelf, listener);
		AppLauncher.idle(1500);
		assertEquals(java.util.Arrays.asList("completed 1002", AlreadyDownloadedException.class.getSimpleName() + " 1002",
				"IOException 1999"), heard);
		assertEquals(0, shelf.get(1999, SqliteShelfDao.BOOK_INFO_MAPPER).completed);
		manager.release();
	}
}
