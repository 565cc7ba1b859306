/*
 * Drives the micro video screen under Robolectric. Its three tabs list the same videos, each in
 * its own order, and a grid tap starts the player with the video's path. A second test checks that
 * edit mode on the third tab holds back paging. The helpers reach a tab's grid through the
 * screen's tab fragment and that fragment's child page for the tab, and they read titles by
 * building each cell from the adapter.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.R;
import com.elnoren.video.MediaApp;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MicroVideoTest {

	@Test
	public void microVideoTabsListTheirOrderAndATapPlaysTheVideo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(0);
		TittleVideoActivity screen = Robolectric.buildActivity(TittleVideoActivity.class,
				new Intent(app, TittleVideoActivity.class)).setup().get();
		AppLauncher.idle(1500);
		// Only the first three titles are compared, so a longer list still passes as long as it
		// starts in this order.
		assertEquals(Arrays.asList("Library in One Minute", "Folding a Paper Boat", "How to Borrow an E-book"),
				shown(screen, 0).subList(0, 3));

		RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rgContainer);
		tabs.check(R.id.rbList);
		AppLauncher.idle(1500);
		assertEquals(Arrays.asList("How to Borrow an E-book", "Library in One Minute", "Folding a Paper Boat"),
				shown(screen, 1).subList(0, 3));

		tabs.check(R.id.rbGroup);
		AppLauncher.idle(1500);
		// The third tab shows the edit button that the second test toggles.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEdit).getVisibility());
		assertEquals(Arrays.asList("How to Borrow an E-book", "Folding a Paper Boat", "Library in One Minute"),
				shown(screen, 2).subList(0, 3));

		// a tap plays the video from its path
		grid(screen, 2).performItemClick(null, 1, 1);
		// The tap was at position 1, which is the third tab's second title, so the player's item
		// must carry that video's path as its description.
		Intent play = MediaApp.nextStarted();
		assertEquals(SsvideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://www.media.example/media/m1.mp4",
				((PlayListItem) play.getSerializableExtra("playListBean")).getDescription());
	}

	@Test
	public void inEditModeTheThirdTabLoadsNoFurtherPageAndDoneResumesPaging() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(0);
		TittleVideoActivity screen = Robolectric.buildActivity(TittleVideoActivity.class,
				new Intent(app, TittleVideoActivity.class)).setup().get();
		((RadioGroup) screen.findViewById(R.id.rgContainer)).check(R.id.rbGroup);
		AppLauncher.idle(1500);
		GridView grid = grid(screen, 2);
		// The tab's page fragment is itself the grid's scroll listener, so the test calls it
		// directly instead of scrolling.
		AbsListView.OnScrollListener tab = (AbsListView.OnScrollListener) page(screen, 2);
		assertEquals(21, grid.getAdapter().getCount());

		// scrolled to the end while editing: no second page
		screen.findViewById(R.id.btnEdit).performClick();
		// Index 20 is the last of the 21 loaded items, so an idle scroll state reported here is at
		// the end of the list.
		grid.setSelection(20);
		AppLauncher.idle(300);
		tab.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppLauncher.idle(1000);
		assertEquals(21, grid.getAdapter().getCount());

		// done: the end of the list loads the rest
		screen.findViewById(R.id.btnEdit).performClick();
		// The selection is still on the last item, so this second idle report reaches the end
		// again, now with editing off, and loads the next page: the count goes from 21 to 25.
		tab.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppLauncher.idle(1500);
		assertEquals(25, grid.getAdapter().getCount());
	}

	private static List<String> shown(FragmentActivity screen, int tab) {
		GridView grid = grid(screen, tab);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is cast straight to TextView, so the grid's cells must be bare text views;
			// a null convertView makes the adapter build a new cell.
			out.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		return out;
	}

	/** The grid of a tab's page. */
	private static GridView grid(FragmentActivity screen, int tab) {
		return (GridView) page(screen, tab).getView().findViewById(R.id.gridview);
	}

	private static Fragment page(FragmentActivity screen, int tab) {
		Fragment tabs = screen.getSupportFragmentManager().findFragmentByTag(TittleVideoFragment.class.getSimpleName());
		// FragmentPagerAdapter tags its pages as android:switcher: followed by the pager id and
		// the position, so this finds the page for tab 0, 1 or 2.
		return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.myContentContainer + ":" + tab);
	}
}
