/*
 * Searches articles by keyword through ResultsTest.open, opens the third row's
 * JournalDetailActivity, and waits for it to load. llRead must start ReadOnlinePdf with the
 * article's PDF address. llTransfer asks for confirmation, and accepting stores a delivery on
 * PortalServer and shows a toast.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.scholarship.ui.ReadOnlinePdf;
import com.gartetor.scholarship.ui.SearchJournalActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class JournalDetailTest {

	@Test
	public void anArticleFoundByKeywordShowsItsDetailIsReadAsAPdfAndDelivered() throws Exception {
		Scholar.openHub();
		SearchJournalActivity results = ResultsTest.open(SearchJournalActivity.class, "physics");
		assertEquals("3 results", ((TextView) results.findViewById(IdRes.tvCount)).getText().toString());
		Scholar.clickRow((ListView) results.findViewById(IdRes.lvContent), 2);
		JournalDetailActivity detail = (JournalDetailActivity) Scholar.next();
		// The detail loads in the background: wait for it, up to 5 s.
		for (int i = 0; i < 50 && detail.findViewById(IdRes.llRead).getVisibility() != View.VISIBLE; i++) {
			// The loop ends as soon as llRead is visible. If the detail never loads, the
			// visibility assertion after it fails.
			Scholar.idle(100);
		}
		assertEquals("刊名：Coastal Physics", ((TextView) detail.findViewById(IdRes.tvJourName)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(IdRes.llRead).getVisibility());

		detail.findViewById(IdRes.llRead).performClick();
		Intent pdf = Scholar.started();
		assertEquals(ReadOnlinePdf.class.getName(), pdf.getComponent().getClassName());
		// The PDF address is built from the article's dxid, a001.
		assertEquals("http://jour.m.portal.example/pdf/get.jspx?dxid=a001", pdf.getStringExtra("url"));

		detail.findViewById(IdRes.llTransfer).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The delivery is sent only when the dialog's positive button is pressed.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Scholar.idle(1000);
		JSONArray deliveries = PortalServer.start().data("scholarship").getJSONArray("deliveries");
		// The newest delivery is the last array element, so any deliveries stored earlier do not
		// affect the check.
		assertEquals("River waves and physics 1", deliveries.getJSONObject(deliveries.length() - 1).getString("title"));
		assertTrue(Scholar.toast(), Scholar.toast().startsWith("The request number"));
	}
}
