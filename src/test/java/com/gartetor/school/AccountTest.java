/*
 * Logs a reader in from the home header, opens the account screen and checks the editable profile.
 * An empty name is refused without a request. Edits are sent URL-encoded and show up in
 * PortalServer's user record, the stored prefs and the home header. Logout falls back to the guest
 * account. The server changes the reader's JSON record during the test, so a copy is taken first
 * and four fields are written back in finally.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.gartetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void editsTheEditableFieldsRefreshesTheHeaderAndLogsOut() throws Exception {
		PortalServer server = PortalServer.start();
		JSONObject reader = server.data("school").getJSONArray("users").getJSONObject(0);
		// Makes a deep copy through the JSON text; keeping a reference to reader itself would also
		// see the edits.
		JSONObject saved = new JSONObject(reader.toString());
		Activity main = SchoolApp.launch();
		SchoolApp.logInFromHeader(main, "20230001", "lend-2023");
		try {
			main.findViewById(R.id.header).performClick();
			Activity account = SchoolApp.open(SchoolApp.next());
			assertEquals("20230001", SchoolApp.text(account, R.id.tvAccount));
			account.findViewById(R.id.btnEdit).performClick();
			EditText name = field(account, R.id.infoName);
			EditText phone = field(account, R.id.infoPhone);
			EditText email = field(account, R.id.infoEmail);
			assertEquals("Lin Wei", name.getText().toString());
			// The school row is shown but cannot be edited.
			assertFalse(field(account, R.id.infoSchool).isEnabled());
			assertTrue(name.isEnabled());

			// Marks where this test's requests start; the edit request must be the first one after
			// this point.
			int before = server.requests.size();
			name.setText("");
			account.findViewById(R.id.btnSubmit).performClick();
			assertEquals("姓名不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
			assertEquals(before, server.requests.size());

			name.setText("Ada Tan");
			phone.setText("13900000077");
			email.setText("wei@mail.example");
			account.findViewById(R.id.btnSubmit).performClick();
			SchoolApp.idle(1500);
			assertTrue(server.requests.get(before), server.requests.get(before).contains(
					"editUserInfo.jspx?userinfo.phone=13900000077&userinfo.email=wei%40mail.example&userinfo.displayname=Ada+Tan&userinfo.department=Reading+Room"));
			assertEquals("Ada Tan", reader.getString("displayname"));
			// The phone is kept as a number, so the digits come back as a long.
			assertEquals(13900000077L, UserPrefs.getPhone(app));
			assertEquals("wei@mail.example", UserPrefs.getEmail(app));
			assertEquals("Ada Tan", SchoolApp.text(main, R.id.userAccount));
			assertEquals("wei@mail.example", SchoolApp.text(main, R.id.userEmail));

			account.findViewById(R.id.btnEdit).performClick();
			// A non-ASCII name must round-trip to the server record and to the header.
			name.setText("林晓薇");
			account.findViewById(R.id.btnSubmit).performClick();
			SchoolApp.idle(1500);
			assertEquals("林晓薇", reader.getString("displayname"));
			assertEquals("林晓薇", SchoolApp.text(main, R.id.userAccount));

			account.findViewById(R.id.btnLogout).performClick();
			SchoolApp.idle(1000);
			assertTrue(account.isFinishing());
			assertEquals(UserPrefs.MODE_LOGGED_OUT, UserPrefs.getMode(app));
			assertEquals("guest", UserPrefs.getUsername(app));
			// After logout the phone reads -1, and the bound apps are requested again for the
			// guest.
			assertEquals(-1L, UserPrefs.getPhone(app));
			assertTrue(server.requests.subList(before, server.requests.size()).toString().contains("schoolId=653&username=guest"));
		} finally {
			// Only the fields that the edit form sends are restored, so later tests see the reader
			// as it was.
			for (String key : new String[] { "phone", "email", "displayname", "department" }) {
				reader.put(key, saved.get(key));
			}
		}
	}

	private static EditText field(Activity account, int row) {
		return (EditText) account.findViewById(row).findViewById(R.id.editInfo);
	}
}
