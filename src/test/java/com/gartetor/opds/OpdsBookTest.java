/*
 * Covers an OPDS catalogue behind a login, a book's detail screen and sharing, all reached through
 * the helpers in this package. The protected catalogue first lists nothing and shows a login
 * dialog titled with the server's challenge. Once filled in, the login is stored and used for
 * browsing and for the download. The detail test also checks the favourite toggle, the disabled
 * download control and the prompt that leads to the bookshelf. Downloads are verified through the
 * shelf database and the book's file content.
 */
package com.gartetor.opds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.other.document.Book;
import com.gartetor.database.OpdsLoginDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Logging in to a protected catalogue, a book's detail screen, and downloads to the shelf. */
@RunWith(RobolectricTestRunner.class)
public class OpdsBookTest {

	private static String file(Book book) throws Exception {
		// Reads the book's file, at the place BookFiles gives for it, as UTF-8 text so it can be
		// compared with the expected content.
		return new String(Files.readAllBytes(BookFiles.getBookFile(book).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void aProtectedCatalogueAsksForALoginAndUsesItForPagesAndDownloads() throws Exception {
		OpdsSiteActivity site = OpdsSiteTest.openSite(2);
		// The list stays empty until a login is given.
		assertTrue(OpdsSiteTest.titles(site).isEmpty());
		Dialog login = ShadowDialog.getLatestDialog();
		// The dialog title is the server's Basic challenge as sent.
		assertEquals("Basic realm=\"Members\"", ((TextView) login.findViewById(com.app.R.id.tvTitle)).getText().toString());
		((EditText) login.findViewById(com.app.R.id.myedit1)).setText("reader");
		((EditText) login.findViewById(com.app.R.id.myedit2)).setText("opensesame");
		login.findViewById(com.app.R.id.btn_yes).performClick();
		// The page is loaded again with the login, so the test idles while it arrives.
		OpdsApp.idle(1500);
		assertEquals(java.util.Arrays.asList("dir:Members' shelf"), OpdsSiteTest.titles(site));
		// The login is saved, which is what lets the later page and the download reuse it.
		assertEquals("reader", OpdsLoginDao.getInstance(site).getAll().get(0).getUsername());

		OpdsSiteTest.tapRow(site, 0);
		assertEquals(java.util.Arrays.asList("data:Members Only Atlas"), OpdsSiteTest.titles(site));
		// The row's add button downloads with the saved login.
		OpdsSiteTest.downloadRow(site, 0);
		// Reads the shelf back from its database: the book is first, marked completed as 1, and
		// its file holds the expected text.
		List<Book> shelf = new SqliteShelfDao(site).getAllshelfbooks();
		assertEquals("Members Only Atlas", shelf.get(0).title);
		assertEquals(1, shelf.get(0).completed);
		assertEquals("MEMBERS ATLAS BOOK", file(shelf.get(0)));
	}

	@Test
	public void detailShowsTheBookAndDownloadsItToTheShelf() throws Exception {
		OpdsSiteActivity site = OpdsSiteTest.openSite(1);
		// Taps row 1 and then row 0 of the list that opens; follow() then builds the detail screen
		// the second tap started.
		OpdsSiteTest.tapRow(site, 1);
		OpdsSiteTest.tapRow(site, 0);
		OpdsBookDetailActivity detail = OpdsApp.follow(site, OpdsBookDetailActivity.class);
		OpdsApp.idle(1000);
		TextView title = (TextView) detail.findViewById(com.app.R.id.tvTitle);
		assertEquals("Tides and Moons", title.getText().toString());
		// The author and publisher labels carry fixed prefixes before their values.
		assertEquals("作者:Mei Huang", ((TextView) detail.findViewById(com.app.R.id.tvAuthor)).getText().toString());
		assertEquals("出版社：科学出版社", ((TextView) detail.findViewById(com.app.R.id.tvPages)).getText().toString());
		assertEquals("Why the sea rises twice a day.",
				((TextView) detail.findViewById(com.app.R.id.tvContentData)).getText().toString());

		// Favourite: the first tap adds it, the second takes it away.
		detail.findViewById(com.app.R.id.rss_read_collect).performClick();
		OpdsApp.idle(300);
		// Each toast is checked right after its tap, because only the latest toast is read.
		assertEquals(detail.getString(com.app.R.string.message_add_to_favorite), OpdsApp.toast());
		detail.findViewById(com.app.R.id.rss_read_collect).performClick();
		OpdsApp.idle(300);
		assertEquals(detail.getString(com.app.R.string.message_remove_from_favorite), OpdsApp.toast());

		detail.findViewById(com.app.R.id.llDownload).performClick();
		OpdsApp.idle(1500);
		List<Book> shelf = new SqliteShelfDao(detail).getAllshelfbooks();
		assertEquals("Tides and Moons", shelf.get(0).title);
		assertEquals("TIDES AND MOONS BOOK", file(shelf.get(0)));
		// After the download, the label changes and the download control is disabled.
		assertEquals("已下载　", ((TextView) detail.findViewById(com.app.R.id.tvDownload)).getText().toString());
		assertFalse(detail.findViewById(com.app.R.id.llDownload).isEnabled());

		// "Go to bookshelf" opens the shelf, which lists the book.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OpdsApp.idle(100);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(BookShelf.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void shareHandsTheBookToTheShareScreen() throws Exception {
		OpdsSiteActivity site = OpdsSiteTest.openSite(1);
		OpdsSiteTest.tapRow(site, 0);
		OpdsSiteTest.tapRow(site, 0);
		OpdsBookDetailActivity detail = OpdsApp.follow(site, OpdsBookDetailActivity.class);
		detail.findViewById(com.app.R.id.rss_read_share).performClick();
		// The share screen gets the title alone as "name", and a content string that starts with
		// the quoted title, the author and the publisher.
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals("The Harbour Lights", share.getStringExtra("name"));
		assertTrue(share.getStringExtra("content"), share.getStringExtra("content").startsWith("《The Harbour Lights》 作者:Ann Lin 出版社:海湾出版社"));
	}
}
