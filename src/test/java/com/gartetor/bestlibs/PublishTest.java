/*
 * Publishes a poster through the publish tab. A picture is picked through the album entry of the
 * upload popup and the form is filled. A submit with an empty name is refused without sending any
 * request, and a second submit with the name uploads the poster. The upload is checked three ways:
 * the result dialog's number, the canUpload request carrying the picture's file length, and the
 * poster and upload records in the stub's data. Closing the dialog and opening the mine tab then
 * shows the new poster first, with its number.
 */
package com.gartetor.bestlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.PortalServer;

/** Publishing a poster: a picked picture and text, a missing name refused, the upload numbered, then shown under mine. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	@org.junit.Rule
	public final org.junit.rules.TestRule data = Posters.keep("posters", "school");

	@Test
	public void aPickedPictureAndTextAreUploadedAndShowUnderMine() throws Exception {
		Posters.signIn();
		PortalServer server = PortalServer.start();
		Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		screen.findViewById(com.app.R.id.rbtnPublish).performClick();
		AppLauncher.idle(300);

		// The album picker answers with the chosen picture.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "atrium.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 40 by 30 JPEG is written so the picked file has a nonzero length to send.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		screen.findViewById(com.app.R.id.ivUpLoad).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.app.R.id.viewAlbum).performClick();
		// The album choice starts an ACTION_GET_CONTENT request for a result, and the test answers
		// it the way a picker would, with the file's URI.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		text(screen, com.app.R.id.etTalkLibs, "Light falls on the atrium");
		text(screen, com.app.R.id.etName, "");
		text(screen, com.app.R.id.etTeleNo, "13900000001");
		text(screen, com.app.R.id.etSchool, "Xiamen City Library");
		// The request count taken before the first submit shows that the refused form sends
		// nothing.
		int before = server.requests.size();
		screen.findViewById(com.app.R.id.btnSubmit).performClick();
		AppLauncher.idle(300);
		// The refusal is shown as a toast whose view is a TextView.
		assertEquals("Not correct", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(before, server.requests.size());

		text(screen, com.app.R.id.etName, "Lin Wei");
		screen.findViewById(com.app.R.id.btnSubmit).performClick();
		// The result dialog appears only once the upload has finished, so the latest dialog is
		// polled until its text reads number 18.
		assertTrue(Posters.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.app.R.id.tvResult) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(com.app.R.id.tvResult)).getText().toString()
						.equals("Uploaded, number 18")));
		Dialog result = ShadowDialog.getLatestDialog();
		// picture.length() is the JPEG's size, so exactly one size check must carry it.
		assertEquals(1, count(server, "canUpload.jspx?fileLength=" + picture.length()));
		JSONArray posters = server.data("posters").getJSONArray("posters");
		// The new poster is the last one stored, and its four fields are joined with | so one
		// assertion compares them all.
		JSONObject stored = posters.getJSONObject(posters.length() - 1);
		assertEquals("Light falls on the atrium|Lin Wei|13900000001|Xiamen City Library", stored.getString("content") + "|"
				+ stored.getString("displayName") + "|" + stored.getString("phone") + "|" + stored.getString("department"));
		assertTrue(server.data("posters").getJSONArray("uploads").getJSONObject(0).getInt("fileLength") > 0);

		result.findViewById(com.app.R.id.ivCancel2).performClick();
		screen.findViewById(com.app.R.id.rbtnMine).performClick();
		ListView mine = (ListView) screen.findViewById(com.app.R.id.lvContent);
		// The five earlier posters plus the new one make 6.
		assertTrue(Posters.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 6));
		android.view.View first = mine.getAdapter().getView(0, null, mine);
		assertEquals("Light falls on the atrium", ((TextView) first.findViewById(com.app.R.id.tvContent)).getText().toString());
		assertEquals("编号:18", ((TextView) first.findViewById(com.app.R.id.tvNumber)).getText().toString());
	}

	private static void text(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	private static int count(PortalServer server, String part) {
		int n = 0;
		for (Object request : server.requests) {
			// Requests are matched by substring, so part can be any fragment of a request's text.
			n += request.toString().contains(part) ? 1 : 0;
		}
		return n;
	}
}
