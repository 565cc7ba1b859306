/*
 * Covers the ISBN flow from the home grid with a logged-in reader. The scanner button starts
 * CaptureActivity2, which the test builds and feeds camera frames, and its result is handed back
 * to the home screen. The home screen then starts CaptureISBNLoading, which looks the code up
 * against the stub portal and starts the next screen. runLoading builds that loading screen from a
 * given intent and returns whatever it started, so each kind of code can be checked by the screen
 * it leads to. frame draws a real EAN-13 image with zxing's writer, so decoding runs on genuine
 * input.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gartetor.database.ScannedRecordsDao;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.android.CaptureActivity2;
import com.google.zxing.common.BitMatrix;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.PortalServer;

/** The ISBN jobs: scanning a code from the home grid, typing one in, and looking it up. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The home grid with a logged-in reader (the scanner needs a login). */
	private Activity home() throws Exception {
		// No beep: the host can't open the sound file's descriptor.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("preferences_play_beep", false).commit();
		Activity main = AppLauncher.launch();
		AppLauncher.logInFromHeader(main, "reader1", "secret");
		return main;
	}

	/** A camera frame's luminance holding the EAN-13 code, drawn by zxing's own writer. */
	private static byte[] frame(String ean, int width, int height) throws Exception {
		// encode returns a matrix of the requested width and height, with each cell true where the
		// code is dark.
		BitMatrix code = new MultiFormatWriter().encode(ean, BarcodeFormat.EAN_13, width, height);
		byte[] luminance = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, one byte each: dark modules as 0 and light ones as
				// 255. Example: pixel x=5, y=2 in a 320-wide frame is at index 2*320+5 = 645.
				luminance[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		return luminance;
	}

	/** Runs the screen that the intent opens and returns its next started intent. */
	private static Intent runLoading(Intent loading) throws Exception {
		Activity screen = Robolectric.buildActivity(CaptureISBNLoading.class, loading).setup().get();
		// The 1500 ms idle lets the lookup request return and the next screen be started. A null
		// result means nothing was started.
		AppLauncher.idle(1500);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void scannedIsbnIsFoundOpensTheBookDetailAndIsRecorded() throws Exception {
		Activity main = home();
		main.findViewById(com.app.R.id.ibtnScanner).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity2.class.getName(), scan.getComponent().getClassName());

		CaptureActivity2 capture = Robolectric.buildActivity(CaptureActivity2.class, scan).setup().get();
		// An all-black frame holds no code, so decodeFrame returns false and the screen stays
		// open.
		assertTrue(!capture.decodeFrame(new byte[320 * 120], 320, 120));
		assertTrue(capture.decodeFrame(frame("9787020002207", 320, 120), 320, 120));
		assertTrue(capture.isFinishing());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("9787020002207", result.getStringExtra("CaptureIsbn"));

		// The capture result is given back to the home screen by hand, with the scan intent it was
		// started with.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
		Intent loading = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureISBNLoading.class.getName(), loading.getComponent().getClassName());

		Intent detail = runLoading(loading);
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		SearchResultInfo book = detail.getParcelableExtra("searchResultInfo");
		assertEquals("The Story of the Stone", book.getTitle());
		// The lookup request carries the scanned ISBN as its sw parameter.
		assertTrue(PortalServer.start().requests.toString(),
				PortalServer.start().requests.toString().contains("/search?Field=4&channel=search&sw=9787020002207"));
		// Scan records are kept per reader, and the first record holds this scan's book.
		Map<String, Object> record = ScannedRecordsDao.getInstance(app, "reader1").getRecords().get(0);
		assertEquals("The Story of the Stone", ((SearchResultInfo) record.get("resultInfo")).getTitle());
	}

	@Test
	public void manualEntryOpensTheBoxAndEachKindOfCodeGoesItsWay() throws Exception {
		Activity main = home();
		main.findViewById(com.app.R.id.ibtnScanner).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		CaptureActivity2 capture = Robolectric.buildActivity(CaptureActivity2.class, scan).setup().get();
		// The manual-entry button ends the capture screen with a result that makes the home screen
		// show its ISBN box.
		capture.findViewById(com.app.R.id.btnInputIsbn).performClick();
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals(View.VISIBLE, main.findViewById(com.app.R.id.manualInputIsbn).getVisibility());

		// Held but not described: the holdings page.
		((EditText) main.findViewById(com.app.R.id.etISBN)).setText("9787544253994");
		main.findViewById(com.app.R.id.btnSearch).performClick();
		// This ISBN is held but has no description, so the loading screen goes to
		// CaptureISBNResult with the holdings URL.
		Intent holdings = runLoading(shadowOf(main).getNextStartedActivity());
		assertEquals(CaptureISBNResult.class.getName(), holdings.getComponent().getClassName());
		assertEquals("http://opac.example/holdings?isbn=9787544253994", holdings.getStringExtra("gcUrl"));

		// Unknown: the not-found toast.
		assertEquals(null, runLoading(new Intent(app, CaptureISBNLoading.class).putExtra("CaptureIsbn", "9780000000002")));
		assertEquals("没有找到该书，我们一直在努力完善。", HomeGridTest.toast());

		// A URL opens the browser.
		Intent browser = runLoading(new Intent(app, CaptureISBNLoading.class).putExtra("CaptureIsbn", "http://m.library.example/x"));
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertNotNull(browser.getData());
	}

	@Test
	public void aScanIsLoggedWithTheProductTheLibraryAndTheEvent() throws Exception {
		Activity main = home();
		main.findViewById(com.app.R.id.ibtnScanner).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		// The capture screen is skipped here, because a result intent carrying only the ISBN is
		// enough for the home screen to log the scan.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "9787020002207"));
		AppLauncher.idle(500);
		// The scan event's pipe-joined entry must appear among the events on b.b.
		assertTrue(com.baidu.b.b.events.contains("scanbarcode|扫描条码|1"));
		// The same event reaches the portal's tong.jsp request with product 17, unit 653, an empty
		// appid and the URL-encoded event text.
		String log = "/tong.jsp?productId=17&unitid=653&appid=&funName=scanbarcode&info=%E6%89%AB%E6%8F%8F%E6%9D%A1%E7%A0%81";
		assertTrue(PortalServer.start().requests.toString(), PortalServer.start().requests.toString().contains(log));
	}
}
