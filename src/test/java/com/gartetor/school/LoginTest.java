/*
 * Tests logging in as a library reader. It covers the server's refusals shown as alerts, a
 * successful login that stores the reader in UserPrefs and starts CoverService, and the
 * info-complete dialog that a reader without registration or email must fill in. The helpers type
 * the account, press login and wait, read the latest alert, and search only the requests sent
 * since a marked index. Logging in at another school switches the static API hosts, so the @After
 * step sets them back to area 3502 after every test, failed ones included.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.main.CoverService;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void backToTheLibrarysArea() throws Exception {
		// The hosts are static: a login elsewhere leaves them switched for the next test.
		ApiUrls.applyAreaInfo(AreaDao.getInstance(app).getById(3502));
	}

	@Test
	public void libraryLoginShowsTheServersRefusalsThenLogsIn() throws Exception {
		PortalServer server = PortalServer.start();
		Activity main = SchoolApp.launch();
		// Counted after launch, so only this test's login traffic is searched and compared.
		int before = server.requests.size();
		// An empty account is refused on the device with a toast and sends no request.
		Activity login = SchoolApp.logInFromHeader(main, "", "lend-2023");
		assertEquals("用户名不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(before, server.requests.size());

		// Each wrong attempt returns the server's own message in an alert and leaves the mode
		// logged out.
		assertEquals("借阅证用户名或密码输入有误", retry(login, "20230001", "lend-2024"));
		assertEquals("借阅证号不存在", retry(login, "20239999", "lend-2023"));
		assertEquals("您的账号在审核中，请稍候再试！", retry(login, "20230009", "wait-2023"));
		assertEquals(UserPrefs.MODE_LOGGED_OUT, UserPrefs.getMode(app));

		// Also called before the good login; only the call after the login is asserted.
		SchoolApp.started(CoverService.class);
		retry(login, "20230001", "lend-2023");
		// A good login leaves the mode at logging-in.
		assertEquals(UserPrefs.MODE_LOGGING_IN, UserPrefs.getMode(app));
		assertEquals("20230001", UserPrefs.getUsername(app));
		assertEquals("Lin Wei", UserPrefs.getName(app));
		assertEquals("lin@mail.example", UserPrefs.getEmail(app));
		assertFalse(UserPrefs.isSchoolEditable(app));
		assertTrue(login.isFinishing());
		assertTrue(SchoolApp.started(CoverService.class));
		// The login goes through the portal host of school 653 with the login API as its
		// URL-encoded back URL, and then asks for the bound apps of area 3502.
		assertTrue(received(server, before, "m.portal.example/653?xc=4&backurl=http%3A%2F%2Fmc.m.portal.example%2Fapi%2Fphone%2FopacLogin.jspx%3Fschoolid%3D653"));
		assertTrue(received(server, before, "/api/app/boundApps.jspx?productId=17&areadId=3502&schoolId=653&username=20230001"));
	}

	@Test
	public void anUnregisteredReaderOfAnotherAreaRegistersAndLogsIn() throws Exception {
		PortalServer server = PortalServer.start();
		// Users entry 2 is the unregistered reader; the finally block writes its phone and email
		// back for later runs.
		JSONObject reader = server.data("school").getJSONArray("users").getJSONObject(2);
		SchoolApp.launch();
		// School 655 is opened with area 3505, and its requests go to the campus hosts.
		Activity login = loginScreenFor(655, 3505);
		int before = server.requests.size();
		try {
			send(login, "q100", "quan-pw");
			assertTrue(received(server, before, "m.campus.example/655?xc=4&backurl=http%3A%2F%2Fmc.m.campus.example%2F"));
			// A phone number written with dashes is refused, and nothing is stored.
			complete("139-0000-0055", "q100@mail.example");
			assertEquals("手机号输入有误", message());
			assertEquals(UserPrefs.MODE_LOGGED_OUT, UserPrefs.getMode(app));

			// The login is sent again so that the dialog is shown anew.
			send(login, "q100", "quan-pw");
			complete("13900000055", "q100@mail.example");

			// Registration carries the regCode for this school and account, and the server stores
			// the phone as a number.
			assertTrue(received(server, before, "mc.m.campus.example/api/phone/opacRegist.jspx?regCode=RC-655-q100"));
			assertEquals(13900000055L, reader.getLong("phone"));
			assertEquals(UserPrefs.MODE_LOGGING_IN, UserPrefs.getMode(app));
			assertEquals("q100@mail.example", UserPrefs.getEmail(app));
			assertEquals(13900000055L, UserPrefs.getPhone(app));

			// Building the start screen shows that the hosts have switched: its posters come from
			// the campus host.
			Robolectric.buildActivity(BestBeatifulLibActivity.class).setup();
			SchoolApp.idle(1500);
			assertTrue(received(server, before, "mc.m.campus.example/apis/activity/newPosters.jspx"));
		} finally {
			reader.put("phone", 0).put("email", "");
		}
	}

	@Test
	public void aReaderWithoutEmailMustGiveAValidOne() throws Exception {
		PortalServer server = PortalServer.start();
		// Users entry 1 has a phone but no email.
		JSONObject reader = server.data("school").getJSONArray("users").getJSONObject(1);
		SchoolApp.launch();
		Activity login = loginScreenFor(654, 3502);
		try {
			send(login, "s200", "siming-pw");
			EditText phone = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.info_phone);
			assertEquals("13900000002", phone.getText().toString());
			// The known phone is shown and locked, so complete passes null to leave it as it is.
			assertFalse(phone.isEnabled());
			complete(null, "chen-at-mail");
			// An address like chen-at-mail is refused with the format alert, and the mode stays
			// logged out.
			assertEquals("您输入的邮箱格式不正确", message());
			assertEquals(UserPrefs.MODE_LOGGED_OUT, UserPrefs.getMode(app));

			send(login, "s200", "siming-pw");
			complete(null, "chen@mail.example");
			assertEquals(UserPrefs.MODE_LOGGING_IN, UserPrefs.getMode(app));
			assertEquals("chen@mail.example", UserPrefs.getEmail(app));
			assertEquals("chen@mail.example", reader.getString("email"));
		} finally {
			reader.put("email", "");
		}
	}

	/** The login screen as the picker opens it for a school, once the school list has loaded. */
	private Activity loginScreenFor(int schoolId, int areaId) throws Exception {
		// Building the school picker and waiting lets it fill SchoolDao and AreaDao, which getById
		// reads below.
		Robolectric.buildActivity(SchoolDistrictActivity.class, new Intent(app, SchoolDistrictActivity.class)).setup();
		SchoolApp.idle(1500);
		// The ids are saved as the picker saves them before it starts the login screen.
		UserPrefs.saveSchoolId(app, schoolId);
		UserPrefs.saveAreaId(app, areaId);
		Intent intent = new Intent(app, LoginActivity.class);
		intent.putExtra("schoolInfo", SchoolDao.getInstance(app).getById(schoolId));
		intent.putExtra("areaInfo", AreaDao.getInstance(app).getById(areaId));
		intent.putExtra("isFromSelectSchoolActivity", true);
		return SchoolApp.open(intent);
	}

	private static void send(Activity login, String account, String password) throws Exception {
		((EditText) login.findViewById(R.id.etAccount)).setText(account);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// The 1500 ms cover the login round trip to PortalServer.
		SchoolApp.idle(1500);
	}

	private static String retry(Activity login, String account, String password) throws Exception {
		send(login, account, password);
		return message();
	}

	/** Fills in the info-complete dialog and sends it. */
	private static void complete(String phone, String email) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		if (phone != null) {
			((EditText) dialog.findViewById(R.id.info_phone)).setText(phone);
		}
		((EditText) dialog.findViewById(R.id.info_mail)).setText(email);
		dialog.findViewById(R.id.btn_complete).performClick();
		// The longer wait covers the registration and login requests that follow the dialog.
		SchoolApp.idle(2500);
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a missing message into "null" instead of throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	private static boolean received(PortalServer server, int from, String part) {
		// Iterating a sublist while its backing list changes can throw
		// ConcurrentModificationException; holding the list's monitor keeps out appends made under
		// the same lock.
		synchronized (server.requests) {
			for (String request : server.requests.subList(from, server.requests.size())) {
				if (request.contains(part)) {
					return true;
				}
			}
		}
		return false;
	}
}
