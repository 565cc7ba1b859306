/*
 * Checks the push client requests the stub portal receives on app starts, and that a delivered
 * message starts the app's logo screen with a dialog showing the message text.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.push.m;
import com.baidu.push.n;
import com.gartetor.logic.PushMessageHandler;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.PortalServer;

/** Push messages: the client registered at the first start and removed later, and a message delivered. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Counts the logged requests that contain the given text, so repeated sends of one request are
	 * each counted.
	 */
	private static int count(String request) throws Exception {
		int n = 0;
		for (String r : PortalServer.start().requests) {
			n += r.contains(request) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theFirstStartRegistersTheClientAndALaterStartCancelsIt() throws Exception {
		AppLauncher.launch();
		String client = "bdChannelId=channel&bdUserId=user&productId=17";
		// The first start must send addClient with the client parameters and client type 3, and no
		// cancelClient yet.
		assertTrue(PortalServer.start().requests.toString(), count("/apis/push/addClient.jspx?" + client + "&clientType=3") > 0);
		assertTrue(new PushMessageHandler().isFirstAdded(app));
		assertEquals(0, count("/apis/push/cancelClient.jspx"));

		// A client added for the guest and not yet cancelled is removed at the next start.
		n.a(app, "add_client_state", 1);
		// Running onCreate again stands for the next start; after the call above, it must send
		// cancelClient with the same client parameters.
		app.onCreate();
		AppLauncher.idle(1000);
		assertTrue(PortalServer.start().requests.toString(), count("/apis/push/cancelClient.jspx?" + client) > 0);
		assertTrue(new PushMessageHandler().isCancelled(app));
	}

	@Test
	public void aDeliveredMessageBringsTheAppUpWithItsDialog() throws Exception {
		AppLauncher.launch();
		m.a().deliver(app, "Library news", "The reading room opens at 8.");
		Intent front = shadowOf(app).getNextStartedActivity();
		// The started screen is checked by its class name as a string.
		assertEquals("com.gartetor.xiamenshitu.Logo", front.getComponent().getClassName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The reading room opens at 8.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
