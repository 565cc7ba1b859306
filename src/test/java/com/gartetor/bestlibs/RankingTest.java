/*
 * Opens the poster screen, switches to its ranking tab and checks that the pager holds all 15
 * posters, highest praise count first, with the place counter on the first one. The helper builds
 * a page directly from the pager's adapter, so any position's praise count can be read without
 * swiping to it.
 */
package com.gartetor.bestlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ranking tab: the best-praised posters first, with the place counter. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Test
	public void rankingTabShowsTheMostPraisedFirst() throws Exception {
		AppLauncher.launch();
		Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		screen.findViewById(com.app.R.id.rbtnRanking).performClick();
		ViewPager pager = (ViewPager) screen.findViewById(com.app.R.id.mViewPager);
		// The adapter fills after the tab switch, so the test polls until all 15 posters are in
		// before reading the counter or any page.
		assertTrue(Posters.waitFor(() -> pager.getAdapter().getCount() == 15));
		assertEquals("1/15", ((TextView) screen.findViewById(com.app.R.id.tvProgress)).getText().toString());
		assertEquals("22", good(pager, 0));
		assertEquals("21", good(pager, 1));
		assertEquals("17", good(pager, 4));
	}

	private static String good(ViewPager pager, int position) {
		View page = (View) pager.getAdapter().instantiateItem(pager, position);
		return ((TextView) page.findViewById(com.app.R.id.tvGood)).getText().toString();
	}
}
