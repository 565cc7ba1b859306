/*
 * Checks the borrowing-information tab in the home screen's sliding menu. A guest gets the log-in
 * alert. A logged-in reader goes through BorrowingInformationLoading, whose result makes the home
 * screen open the personal center with the school's links, and a tapped link opens its page in a
 * web view. Robolectric does not deliver results between built activities, so they are passed on
 * by hand.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.gartetor.R;
import com.gartetor.ui.BorrowingInformationLoading;
import com.gartetor.ui.BorrowingInformationWebViewer;
import com.gartetor.ui.PersonalCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BorrowingInfoTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aGuestIsAskedToLogInAndAReaderGetsTheSchoolsBorrowingPages() throws Exception {
		Activity main = SchoolApp.launch();
		tapTab(main, "借阅信息");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// getMessage gives a CharSequence; String.valueOf makes it comparable with the resource
		// string.
		assertEquals(app.getString(R.string.please_login_msg), String.valueOf(shadowOf(ask).getMessage()));

		SchoolApp.logInFromHeader(main, "20230001", "lend-2023");
		tapTab(main, "借阅信息");
		Intent request = SchoolApp.next();
		assertEquals(BorrowingInformationLoading.class.getName(), request.getComponent().getClassName());
		Activity loading = Robolectric.buildActivity(BorrowingInformationLoading.class, request).setup().get();
		SchoolApp.idle(1500);
		assertTrue(loading.isFinishing());
		// The loading screen ends with result code 2, which the home screen is given along with
		// the result data.
		assertEquals(2, shadowOf(loading).getResultCode());
		shadowOf(main).receiveResult(request, 2, shadowOf(loading).getResultIntent());

		Activity center = SchoolApp.open(SchoolApp.next());
		assertEquals(PersonalCenter.class, center.getClass());
		ListView links = (ListView) center.findViewById(R.id.lvContent);
		assertEquals("[Current loans, Reservations]", SchoolApp.rows(links).toString());
		// tapRow picks the row by its text, not by its position.
		SchoolApp.tapRow(links, "Reservations");
		Activity page = SchoolApp.open(SchoolApp.next());
		SchoolApp.idle(500);
		assertEquals(BorrowingInformationWebViewer.class, page.getClass());
		assertEquals("Reservations", SchoolApp.text(page, R.id.tvTitle));
		assertEquals("http://opac.example:8088/sms/opac/user/reservationList.action",
				shadowOf((WebView) page.findViewById(R.id.wvContent)).getLastLoadedUrl());
	}

	/** Taps the sliding menu's tab with that title. */
	private static void tapTab(Activity main, String title) {
		// Tab items are matched by equality with the title, so the adapter's items are the tab
		// strings. The click passes no view and uses the position as the id.
		ListView tabs = (ListView) main.findViewById(R.id.bottom_sliding_tab);
		for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
			if (title.equals(tabs.getAdapter().getItem(i))) {
				tabs.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no tab " + title);
	}
}
