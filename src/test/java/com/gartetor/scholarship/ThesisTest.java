/*
 * Runs a thesis search for "harbour" and follows both kinds of result. The first result opens
 * ReadOnlinePdf, whose downloaded file must start with the PDF signature before the reader is
 * started. The second result asks for confirmation and then files a delivery request that
 * PortalServer records. A ReadOnlinePdf built for a URL whose answer is no PDF shows a failure
 * toast instead.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.widget.ReaderEx4Phone;
import com.gartetor.scholarship.ui.ReadOnlinePdf;
import com.gartetor.scholarship.ui.SearchThesisActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ThesisTest {

	@Test
	public void aThesisIsReadAsAPdfOrDeliveredAndAnAnswerThatIsNoPdfIsRefused() throws Exception {
		Scholar.openHub();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchThesisActivity.class)
				.putExtra("searchPath", String.format(ApiUrls.thesisSearchUrl, "harbour"));
		SearchThesisActivity theses = Robolectric.buildActivity(SearchThesisActivity.class, intent).setup().get();
		Scholar.idle(1000);
		assertEquals("2 results", ((TextView) theses.findViewById(IdRes.tvCount)).getText().toString());
		ListView list = (ListView) theses.findViewById(IdRes.lvContent);

		// The first can be read: its PDF is fetched, checked and handed to the reader.
		Scholar.clickRow(list, 2);
		Intent pdf = Scholar.started();
		assertEquals(ReadOnlinePdf.class.getName(), pdf.getComponent().getClassName());
		// The activity reference is not kept; only the intent it starts is checked.
		Robolectric.buildActivity(ReadOnlinePdf.class, pdf).setup();
		Scholar.idle(1000);
		Intent reader = Scholar.started();
		assertEquals(ReaderEx4Phone.class.getName(), reader.getComponent().getClassName());
		File file = new File(reader.getData().getPath());
		assertEquals("t001.pdf", file.getName());
		// The first bytes, read as ASCII, must be the "%PDF" signature.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF"));

		// An answer that is no PDF is refused.
		Robolectric.buildActivity(ReadOnlinePdf.class, new Intent(RuntimeEnvironment.getApplication(), ReadOnlinePdf.class)
				.putExtra("url", "http://jour.m.portal.example/pdf/get.jspx?dxid=t999")).setup();
		// No reader intent is checked here; the toast is the only outcome asserted.
		Scholar.idle(1000);
		assertEquals("获取文件失败", Scholar.toast());

		// The other is delivered once confirmed.
		Scholar.clickRow(list, 3);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Scholar.idle(1000);
		JSONArray deliveries = PortalServer.start().data("scholarship").getJSONArray("deliveries");
		// The last entry of the deliveries array is the one just filed.
		assertEquals("Harbour poetry of the coast", deliveries.getJSONObject(deliveries.length() - 1).getString("title"));
		assertTrue(Scholar.toast(), Scholar.toast().startsWith("The request number"));
	}
}
