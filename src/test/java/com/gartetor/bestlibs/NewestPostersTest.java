/*
 * Checks the newest tab: a first page of 15 posters, two more appended when the grid is scrolled
 * to its end, and a pull to refresh that puts a freshly dated poster on top. Scrolling is driven
 * by selecting the last item and then calling the fragment's scroll listener directly. The pull is
 * a down, move and up sequence of touch events sent to the pull-to-refresh view. content reads a
 * row's text through the adapter and is reused by the search test.
 */
package com.gartetor.bestlibs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.widget.PullToRefreshGridView;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.PortalServer;

/** The newest posters: the first page, the next page on scrolling to the end, and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class NewestPostersTest {

	static String content(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(com.app.R.id.tvContent)).getText().toString();
	}

	private static void pull(PullToRefreshGridView view, int action, float y) {
		// The event sits at x 10 and the given y, and both its down time and event time are now.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		view.onTouchEvent(event);
		// recycle hands the event back to the pool once the view has handled it.
		event.recycle();
	}

	@Test
	public void newestPageThenTheNextOnScrollingAndARefreshWithTheNewPoster() throws Exception {
		AppLauncher.launch();
		Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		AppLauncher.idle(1500);
		GridView grid = (GridView) screen.findViewById(com.app.R.id.gridview);
		assertEquals(15, grid.getAdapter().getCount());
		assertEquals("Stone arch entrance", content(grid, 0));

		// The newest fragment is the first child fragment of the fragment tagged with the
		// activity's name.
		BestLibsFragment2 newest = (BestLibsFragment2) ((android.support.v4.app.FragmentActivity) screen)
				.getSupportFragmentManager().findFragmentByTag("BestBeatifulLibActivity").getChildFragmentManager()
				.getFragments().get(0);
		grid.setSelection(14);
		AppLauncher.idle(100);
		// Position 14 is the last of the first 15, so the grid is at its end when the idle scroll
		// state is reported.
		assertEquals(14, grid.getLastVisiblePosition());
		newest.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppLauncher.idle(1000);
		// The 15 of the first page plus 2 from the next make 17, and position 16 is the last of
		// them.
		assertEquals(17, grid.getAdapter().getCount());
		assertEquals("Reading room at dawn", content(grid, 16));

		// Stamping the first stored poster with the current time makes it the newest, so after the
		// refresh it leads and the list is back to one page of 15.
		PortalServer.start().data("posters").getJSONArray("posters").getJSONObject(0).put("insertTime", System.currentTimeMillis());
		PullToRefreshGridView pullView = (PullToRefreshGridView) screen.findViewById(com.app.R.id.pull_refresh_grid);
		pull(pullView, MotionEvent.ACTION_DOWN, 0);
		// The test expects a 600-pixel downward move, released at the same point, to start the
		// refresh.
		pull(pullView, MotionEvent.ACTION_MOVE, 600);
		pull(pullView, MotionEvent.ACTION_UP, 600);
		AppLauncher.idle(1000);
		assertEquals(15, grid.getAdapter().getCount());
		assertEquals("Reading room at dawn", content(grid, 0));
	}
}
