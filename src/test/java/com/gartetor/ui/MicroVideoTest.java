package com.gartetor.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.R;
import com.elnoren.video.MediaApp;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.player.SsvideoPlayerActivity;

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
		MediaApp.idle(1500);
		assertEquals(Arrays.asList("Library in One Minute", "Folding a Paper Boat", "How to Borrow an E-book"),
				shown(screen, 0));

		RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rgContainer);
		tabs.check(R.id.rbList);
		MediaApp.idle(1500);
		assertEquals(Arrays.asList("How to Borrow an E-book", "Library in One Minute", "Folding a Paper Boat"),
				shown(screen, 1));

		tabs.check(R.id.rbGroup);
		MediaApp.idle(1500);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEdit).getVisibility());
		assertEquals(Arrays.asList("How to Borrow an E-book", "Folding a Paper Boat", "Library in One Minute"),
				shown(screen, 2));

		// a tap plays the video from its path
		grid(screen, 2).performItemClick(null, 1, 1);
		Intent play = MediaApp.nextStarted();
		assertEquals(SsvideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://www.media.example/media/m1.mp4",
				((PlayListItem) play.getSerializableExtra("playListBean")).getDescription());
	}

	private static List<String> shown(FragmentActivity screen, int tab) {
		GridView grid = grid(screen, tab);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		return out;
	}

	/** The grid of a tab's page. */
	private static GridView grid(FragmentActivity screen, int tab) {
		Fragment tabs = screen.getSupportFragmentManager().findFragmentByTag(TittleVideoFragment.class.getSimpleName());
		return (GridView) tabs.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.myContentContainer + ":" + tab).getView()
				.findViewById(R.id.gridview);
	}
}
