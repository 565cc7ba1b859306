/*
 * Checks how the app reacts to connectivity changes and to jobs that need a login. network
 * replaces the shadow connectivity manager's Wi-Fi and mobile info and sends the connectivity
 * broadcast the system would send. It then idles so the app's receiver, and any login request it
 * makes, can run. The first test stores an account while offline and follows the login mode
 * through each network change. The second taps a login-only job as a guest and follows the dialog
 * to the login screen.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import com.gartetor.AppActions;
import com.gartetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aStoredLoginLogsInWhenTheNetworkComesBackAndGoesOfflineWhenItIsLost() throws Exception {
		PortalServer server = PortalServer.start();
		// What an earlier run left: the reader's card and password.
		UserPrefs.saveAccount(app, "20230001", "lend-2023", 3502, 653, 13900000001L, "lin@mail.example");
		network(false);
		SchoolApp.launch();
		// With the network down at launch, a stored account still starts in the logged-in mode.
		assertEquals(UserPrefs.MODE_LOGGED_IN, UserPrefs.getMode(app));

		// Only requests sent after the network comes back are inspected, so the launch's own
		// requests cannot satisfy the check.
		int before = server.requests.size();
		network(true);
		assertEquals(UserPrefs.MODE_LOGGING_IN, UserPrefs.getMode(app));
		// The login call is found URL-encoded inside another request, with the stored school id,
		// card number and password.
		assertTrue(server.requests.subList(before, server.requests.size()).toString(),
				server.requests.subList(before, server.requests.size()).toString()
						.contains("opacLogin.jspx%3Fschoolid%3D653%26userType%3D0%26username%3D20230001%26password%3Dlend-2023"));

		// The portal's pages left their session cookie.
		CookieManager.getInstance().setCookie("http://mc.m.portal.example/", "JSESSIONID=reader-1");
		network(false);
		assertEquals(UserPrefs.MODE_OFFLINE, UserPrefs.getMode(app));
		network(true);
		// Each time the network comes back, the mode returns to logging in, even after it went
		// offline with a session cookie set.
		assertEquals(UserPrefs.MODE_LOGGING_IN, UserPrefs.getMode(app));
	}

	@Test
	public void aJobThatNeedsLoginAsksAGuestToLogIn() throws Exception {
		Activity main = SchoolApp.launch();
		main.findViewById(R.id.ibtnScanner).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.please_login_msg), String.valueOf(shadowOf(dialog).getMessage()));
		// The positive button starts the login screen by action, not by class, so open resolves it
		// through the package manager.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent login = SchoolApp.next();
		assertEquals(AppActions.loginAction, login.getAction());
		// The action resolves to the launcher package's LoginActivity, not to the one in
		// com.gartetor.ui.
		assertEquals(com.gartetor.xiamenshitu.LoginActivity.class, SchoolApp.open(login).getClass());
	}

	/** Turns Wi-Fi on or off (mobile stays off) and tells the app, as the system does. */
	private void network(boolean up) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is the only network that can be up; mobile is reported disconnected on every call.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, up,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// The active network is set to Wi-Fi even when it is down, so the app reads a disconnected
		// active network instead of none.
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The 1500 ms idle gives the receiver's work, including any login request, time to finish
		// before the caller checks the mode.
		SchoolApp.idle(1500);
	}
}
