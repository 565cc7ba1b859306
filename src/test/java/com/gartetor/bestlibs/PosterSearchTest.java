/*
 * Opens the search screen from the newest tab's search box, enters a keyword, and checks that
 * eight posters are found in the expected order. The search box only starts the search activity,
 * so that activity is built from the intent it started. The search activity's own views are looked
 * up through IdRes, while the result grid uses the app's R ids.
 */
package com.gartetor.bestlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.gartetor.scholarship.IdRes;
import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.BestBeatifulLibSearchActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching the posters from the newest tab's search box: only the matching posters, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PosterSearchTest {

	@Test
	public void aKeywordFindsThePostersOfThatLibrary() throws Exception {
		AppLauncher.launch();
		Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		AppLauncher.idle(300);
		screen.findViewById(com.app.R.id.etSearch).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(BestBeatifulLibSearchActivity.class.getName(), open.getComponent().getClassName());

		Activity search = Robolectric.buildActivity(BestBeatifulLibSearchActivity.class, open).setup().get();
		((EditText) search.findViewById(IdRes.etSearch)).setText("siming");
		search.findViewById(IdRes.ivSearch).performClick();
		// The result grid may not exist until the search returns, so its presence is checked
		// before its count.
		assertTrue(Posters.waitFor(() -> search.findViewById(com.app.R.id.gridview) != null
				&& ((GridView) search.findViewById(com.app.R.id.gridview)).getAdapter().getCount() == 8));
		GridView grid = (GridView) search.findViewById(com.app.R.id.gridview);
		assertEquals("Poetry nook", NewestPostersTest.content(grid, 0));
		assertEquals("The glass atrium", NewestPostersTest.content(grid, 7));
	}
}
