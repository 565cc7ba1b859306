/*
 * Searches newspaper articles twice through ResultsTest.open. For "tide", the third row has full
 * text, so the tap starts NewsPaperWebViewer, which is built from that Intent and loads the page
 * in wvContent. For "library", the row has no full text: the tap asks for confirmation instead,
 * and accepting stores a delivery and shows a toast.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.scholarship.ui.NewsPaperWebViewer;
import com.gartetor.scholarship.ui.SearchNewspaperActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NewspaperArticleTest {

	@Test
	public void anArticleWithFullTextOpensInTheViewerAndOneWithoutIsDelivered() throws Exception {
		Scholar.openHub();
		SearchNewspaperActivity results = ResultsTest.open(SearchNewspaperActivity.class, "tide");
		assertEquals("1 results", ((TextView) results.findViewById(IdRes.tvCount)).getText().toString());
		Scholar.clickRow((ListView) results.findViewById(IdRes.lvContent), 2);
		Intent open = Scholar.started();
		assertEquals(NewsPaperWebViewer.class.getName(), open.getComponent().getClassName());
		// Tapping only starts the Intent, so the viewer is built from it here to check its title
		// and the page it loads.
		NewsPaperWebViewer viewer = Robolectric.buildActivity(NewsPaperWebViewer.class, open).setup().get();
		Scholar.idle(300);
		assertEquals("Spring tide warning", ((TextView) viewer.findViewById(IdRes.tvTitle)).getText().toString());
		// The shadow's last loaded URL shows which page the WebView was asked to load.
		assertEquals("http://newspaper.m.portal.example/np/004.html",
				shadowOf((WebView) viewer.findViewById(com.gartetor.R.id.wvContent)).getLastLoadedUrl());

		results = ResultsTest.open(SearchNewspaperActivity.class, "library");
		Scholar.clickRow((ListView) results.findViewById(IdRes.lvContent), 2);
		// This row shows a dialog rather than starting an activity, which is how it differs from
		// the full-text case above.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Scholar.idle(1000);
		JSONArray deliveries = PortalServer.start().data("scholarship").getJSONArray("deliveries");
		// The newest delivery sits at the end of the array.
		assertEquals("Library extends hours", deliveries.getJSONObject(deliveries.length() - 1).getString("title"));
		assertTrue(Scholar.toast(), Scholar.toast().startsWith("The request number"));
	}
}
