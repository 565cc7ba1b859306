/*
 * Robolectric tests that open the newest-posters grid, tap its second cell, and build the poster
 * viewer from the intent that tap starts. The first test checks that the pager opens on the tapped
 * item, that praise raises the count once both on screen and in the stub server's data, and that
 * swiping shows the next poster. The second gives the poster a picture, taps save and checks that
 * the saved file is sent to the media scanner. current finds the shown page by its page-number
 * text.
 */
package com.gartetor.bestlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import stub.PortalServer;

/** The poster viewer opened from the newest grid: the tapped poster, swiping, and praise counted once. */
@RunWith(RobolectricTestRunner.class)
public class PosterViewerTest {

	@Test
	public void theTappedPosterShowsAndItsPraiseCountsOnce() throws Exception {
		// Praise needs a signed-in reader.
		Posters.signIn();
		// The idle gives the grid's load time to finish before the cells are read.
		Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		AppLauncher.idle(1500);
		GridView grid = (GridView) screen.findViewById(com.app.R.id.gridview);
		// Cell 1 is the second poster, so the viewer is expected to open on pager item 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(BestBeautifulLibImageActivity.class.getName(), open.getComponent().getClassName());

		Activity viewer = Robolectric.buildActivity(BestBeautifulLibImageActivity.class, open).setup().get();
		AppLauncher.idle(300);
		ViewPager pager = (ViewPager) viewer.findViewById(com.app.R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		android.view.View page = current(pager);
		assertEquals("Poetry nook", ((TextView) page.findViewById(com.app.R.id.tvCenter)).getText().toString());
		// The test treats entry 15 of the stub's live data as the tapped poster; praise changes
		// this same object, which is asserted below.
		JSONObject poster = PortalServer.start().data("posters").getJSONArray("posters").getJSONObject(15);
		int before = poster.getInt("goodSize");

		page.findViewById(com.app.R.id.ivPraise).performClick();
		AppLauncher.idle(800);
		assertEquals(String.valueOf(before + 1), ((TextView) page.findViewById(com.app.R.id.tvPraise)).getText().toString());
		// A second tap must leave the count at before + 1, both on screen and in the server's
		// data.
		page.findViewById(com.app.R.id.ivPraise).performClick();
		AppLauncher.idle(800);
		assertEquals(String.valueOf(before + 1), ((TextView) page.findViewById(com.app.R.id.tvPraise)).getText().toString());
		assertEquals(before + 1, poster.getInt("goodSize"));

		// Item 2 is the poster after the tapped one.
		pager.setCurrentItem(2);
		AppLauncher.idle(300);
		assertEquals("Spiral stair", ((TextView) current(pager).findViewById(com.app.R.id.tvCenter)).getText().toString());
	}

	@Test
	public void aSavedPosterIsHandedToTheMediaScanner() throws Exception {
		// this poster has a picture, which the portal serves
		PortalServer server = PortalServer.start();
		JSONObject pictured = server.data("posters").getJSONArray("posters").getJSONObject(15);
		// Only this poster gets a picture URL, so only its page has something to save.
		pictured.put("image", "http://mc.m.portal.example/posters/116_{type}.jpg");
		// The picture path is answered with the cover route's handler, so the download gets image
		// bytes.
		server.route("/posters/116_.jpg", server.route("/covers/get.php"));
		try {
			Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
			AppLauncher.idle(1500);
			GridView grid = (GridView) screen.findViewById(com.app.R.id.gridview);
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			Activity viewer = Robolectric.buildActivity(BestBeautifulLibImageActivity.class,
					shadowOf(screen).getNextStartedActivity()).setup().get();
			AppLauncher.idle(1000);

			// with the device's card in, the picture saved into the photo folder goes to the media scanner
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			current((ViewPager) viewer.findViewById(com.app.R.id.pager)).findViewById(com.app.R.id.ivSave).performClick();
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// The scan is taken to be the last broadcast sent after the save.
			Intent scan = sent.get(sent.size() - 1);
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
			// The file name is built from the library name, a person's name and a number.
			assertEquals("Siming District Library_Zhao Lei_16.jpg", new File(scan.getData().getPath()).getName());
			assertTrue(new File(scan.getData().getPath()).exists());
		} finally {
			// The empty image restores the shared stub data for the other tests.
			pictured.put("image", "");
		}
	}

	/** The page view of the pager's current item. */
	private static android.view.View current(ViewPager pager) {
		// ViewPager keeps neighbouring pages as children in no fixed order, so the page is found
		// by its tvPage text. Item 1 matches text beginning "2/".
		String wanted = (pager.getCurrentItem() + 1) + "/";
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView pageText = (TextView) pager.getChildAt(i).findViewById(com.app.R.id.tvPage);
			if (pageText.getText().toString().startsWith(wanted)) {
				return pager.getChildAt(i);
			}
		}
		// The test fails if the current item's page is not among the pager's children.
		throw new AssertionError("no page " + wanted);
	}
}
