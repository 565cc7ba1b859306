/*
 * Tests the about screen and the scan history, both reached through the main screen's sliding menu
 * by a user signed in before each test. The about test reads the version label, opens update
 * offers through checkUpdate and counts showVersion requests in PortalServer's log with asked. It
 * also follows each contact row to the intent it starts. The history test writes twelve records
 * straight into the user's ScannedRecordsDao, then checks paging, covers, deletion and opening a
 * record. Asynchronous results are awaited with until, which polls a condition between short idles
 * and leaves the following assertions to fail if it never holds.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.database.AppSettings;
import com.gartetor.database.ScannedRecordsDao;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.weibo.WeiboShareActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stub.PortalServer;

/** The about screen (version, update check, contact rows) and the scan history, reached from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHistoryTest {

	/**
	 * Serves as the context for the DAO and the settings, both in setup and in the tests.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signInWithAnEmptyHistory() throws Exception {
		// The device's own brightness (a phone always has one), which the settings screen reads.
		android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 128);
		android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		// History and its DAO are kept per user name, so every record below is written and counted
		// for "reader1".
		AppLauncher.logInFromHeader(AppLauncher.launch(), "reader1", "secret");
		ScannedRecordsDao dao = ScannedRecordsDao.getInstance(app, "reader1");
		// Deletes each leftover record by its ssnum so the history starts empty; the record list
		// is fetched once, before any deletion.
		for (Map<String, Object> record : dao.getRecords()) {
			dao.delete(((SearchResultInfo) record.get("resultInfo")).getSsnum());
		}
		// Overwrites any version ignored in an earlier test, such as the "1.2" the about test
		// ignores.
		AppSettings.saveIgnoredVersion(app, "");
	}

	/** Picks an item of the main screen's sliding menu and opens the screen it starts. */
	private static <T extends Activity> T fromMenu(String item, Class<T> type) throws Exception {
		Activity main = AppLauncher.launch();
		ListView menu = (ListView) main.findViewById(com.app.R.id.bottom_sliding_tab);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Menu items are compared with equals against the label, so the adapter's items must
			// be the label strings themselves.
			if (item.equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		return open(main, type);
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the next started activity is a different screen; otherwise the activity
		// is built from that same intent so its extras reach it.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private AboutSuperlibActivity openAbout() throws Exception {
		SettingsActivity settings = fromMenu("设置", SettingsActivity.class);
		// Gives the settings screen time to finish loading before its rows are tapped.
		AppLauncher.idle(300);
		// settingsItem2 is looked up inside the suggestions group, which confines the lookup to
		// that section.
		settings.findViewById(com.app.R.id.suggestions).findViewById(com.app.R.id.settingsItem2).performClick();
		return open(settings, AboutSuperlibActivity.class);
	}

	private static SearchResultInfo book(String ssnum, String title, String isbn) {
		// The other fields derive from ssnum: for "101" the dxid is "dx101", the author "Author
		// 101" and the cover URL ends in id=101.
		SearchResultInfo info = new SearchResultInfo();
		info.setSsnum(ssnum);
		info.setDxid("dx" + ssnum);
		info.setTitle(title);
		info.setAuthor("Author " + ssnum);
		info.setIsbn(isbn);
		info.setCoverUrl("http://book.m.portal.example/covers/get.php?id=" + ssnum);
		return info;
	}

	/** Runs the main looper until the condition holds, up to 5 s. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// Runs at most 50 rounds of 100 ms, ends early once the condition holds and returns
		// without error otherwise.
		for (int i = 0; i < 50 && !condition.call(); i++) {
			AppLauncher.idle(100);
		}
	}

	private static int asked(String path) throws Exception {
		// Counts occurrences of path in the logged requests: splitting "a/x b/x" on "/x" with
		// limit -1 keeps the trailing empty piece, which gives 3 pieces and so 2 occurrences.
		return PortalServer.start().requests.toString().split(java.util.regex.Pattern.quote(path), -1).length - 1;
	}

	/** Taps "check update" and returns the dialog it opens. */
	private static AlertDialog checkUpdate(Activity about) throws Exception {
		// Held by identity, so the wait ends only when a new dialog is created, not while an
		// earlier one is still the latest.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		about.findViewById(com.app.R.id.btnRight2).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aboutShowsTheVersionOffersTheNewerOneToGetOrIgnoreAndItsRowsCallMailAndShare() throws Exception {
		AboutSuperlibActivity about = openAbout();
		assertEquals("版本1.0", ((TextView) about.findViewById(com.app.R.id.versionNum)).getText().toString());

		int checks = asked("/api/app/showVersion.jspx?type=phone");
		AlertDialog offer = checkUpdate(about);
		// The tap makes exactly one version request.
		assertEquals(checks + 1, asked("/api/app/showVersion.jspx?type=phone"));
		String message = shadowOf(offer).getMessage().toString();
		assertTrue(message, message.contains("1.2") && message.contains("Scan history paging"));
		// Accepting the offer opens the APK address in a VIEW intent.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(100);
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://apk.example/xiamenshitu-1.2.apk", download.getDataString());

		// Ignored here, the version is no longer offered by the home screen's own check.
		checkUpdate(about).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppLauncher.idle(100);
		assertEquals("1.2", AppSettings.getIgnoredVersion(app));
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		int before = asked("/api/app/showVersion.jspx");
		AppLauncher.launch();
		// Waits for the relaunched home screen to make its own version request before checking for
		// a dialog.
		until(() -> asked("/api/app/showVersion.jspx") > before);
		AppLauncher.idle(300);
		// The latest dialog is unchanged, so the home screen's check opened none for the ignored
		// version.
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

		about.findViewById(com.app.R.id.contactUsPhone).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + about.getString(com.app.R.string.contact_us_phone_call), call.getDataString());
		about.findViewById(com.app.R.id.contactUsEmail).performClick();
		// The started intent carries the send intent under EXTRA_INTENT, as a chooser does.
		Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "service@library.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		about.findViewById(com.app.R.id.contactUsWeibo).performClick();
		Intent share = shadowOf(about).getNextStartedActivity();
		assertEquals(WeiboShareActivity.class.getName(), share.getComponent().getClassName());
		// The share screen receives the app page URL under "url".
		assertEquals(com.gartetor.scholarship.ApiUrls.apkPageUrl, share.getStringExtra("url"));
	}

	@Test
	public void scanHistoryPagesTheUsersBooksWithCoversDeletesOneAndOpensARecord() throws Exception {
		// The stub's ISBN lookup knows one book, so no twelve scans can be made: the history's rows are written.
		ScannedRecordsDao dao = ScannedRecordsDao.getInstance(app, "reader1");
		// Twelve records, ssnum 101 to 112, with titles Book 1 to Book 12 and ISBNs
		// 978-7-5302-1001 to 978-7-5302-1012, added oldest first.
		for (int i = 1; i <= 12; i++) {
			dao.fetchInfo(book(String.valueOf(100 + i), "Book " + i, "978-7-5302-" + (1000 + i)));
		}
		// This record belongs to another user and must not appear in reader1's history.
		ScannedRecordsDao.getInstance(app, "someoneElse").fetchInfo(book("300", "Not Mine", "9787000000000"));

		ScannedRecordsActivity history = fromMenu("扫描历史", ScannedRecordsActivity.class);
		ListView list = (ListView) history.findViewById(com.app.R.id.lvContent);
		// Ten a page, newest first, above the load-more footer; each cover comes from its address.
		until(() -> list.getAdapter().getCount() == 11 && cover(list, 0) != null);
		assertEquals("Book 12", title(list, 0));
		assertNotNull(cover(list, 0));
		// The top cover was fetched from the address for ssnum 112, which is Book 12.
		assertTrue(PortalServer.start().requests.toString().contains("/covers/get.php?id=112"));

		// Selecting the footer row asks for the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		until(() -> list.getAdapter().getCount() == 12);
		// Twelve rows with no footer: all twelve books are loaded, and Book 1 is last.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Book 1", title(list, 11));

		// btnLeft switches the rows to edit mode, which shows each row's delete icon.
		history.findViewById(com.app.R.id.btnLeft).performClick();
		View delete = list.getAdapter().getView(0, null, list).findViewById(com.app.R.id.ivDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		until(() -> list.getAdapter().getCount() == 11);
		assertEquals("删除成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals("Book 11", title(list, 0));
		// Deletion removes the record from the DAO as well as from the list.
		assertEquals(11, dao.getCount());

		// two rows deleted one after the other, the second before the first is done: both leave
		list.getAdapter().getView(0, null, list).findViewById(com.app.R.id.ivDelete).performClick();
		// Rows 0 and 1 are Book 11 and Book 10; once both are gone, nine remain and Book 9 is on
		// top.
		list.getAdapter().getView(1, null, list).findViewById(com.app.R.id.ivDelete).performClick();
		until(() -> list.getAdapter().getCount() == 9);
		assertEquals("Book 9", title(list, 0));
		assertEquals(9, dao.getCount());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(CaptureISBNLoading.class.getName(), open.getComponent().getClassName());
		// The ISBN is handed on without dashes: Book 9's "978-7-5302-1009" becomes "978753021009".
		assertEquals("978753021009", open.getStringExtra("CaptureIsbn"));
	}

	private static String title(ListView list, int row) {
		// Builds the row fresh with no recycled view, so it reads what the adapter binds at that
		// position.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(com.app.R.id.tvTitle)).getText().toString();
	}

	private static android.graphics.drawable.Drawable cover(ListView list, int row) {
		// Null until the cover image has loaded into the row, which is why the history test waits
		// on it.
		return ((ImageView) list.getAdapter().getView(row, null, list).findViewById(com.app.R.id.ivCover)).getDrawable();
	}
}
