/*
 * Drives the audio and video shelves and the content center to check that an audio series
 * subscribed from the content center appears only on the audio shelf and can be deleted from it in
 * edit mode. The video shelf is seeded with one subscription first, so the test can show that the
 * video shelf keeps that one and gains nothing. After each change a fresh shelf activity is built,
 * so every check reads what a shelf loads when it is created, not a view updated in place. The
 * titles helper turns a shelf grid into the list of its channel titles.
 */
package com.elnoren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.gartetor.ui.MyAudios;
import com.gartetor.ui.MyVideos;
import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscribedChannelsTest {

	@Test
	public void audioSeriesAddedThroughTheContentCenterIsListedThenRemoved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(0);
		MediaApp.subscribe(MyVideos.class, 0, "Garden Through the Year");
		// This shelf is built before anything is added, so the missing title proves the series
		// starts unsubscribed; idle lets the shelf finish loading before titles reads its grid.
		MyAudios shelf = Robolectric.buildActivity(MyAudios.class, new Intent(app, MyAudios.class)).setup().get();
		AppLauncher.idle(800);
		assertFalse(titles(shelf, R.id.gvAudio).contains("Poems Read Aloud"));

		// the content center's audio catalogue, its second catalogue, the add button of its series
		shelf.findViewById(R.id.btnAdd).performClick();
		ContentCenterVideoActivity center = Robolectric.buildActivity(ContentCenterVideoActivity.class,
				MediaApp.nextStarted()).setup().get();
		AppLauncher.idle(1000);
		ListView catalogues = (ListView) center.findViewById(R.id.lvContent);
		assertEquals(2, catalogues.getAdapter().getCount());
		// Position 1 is the second of the two catalogues; performItemClick with a null view still
		// calls the list's click listener with that position and id.
		catalogues.performItemClick(null, 1, 1);
		MediaApp.play(1000);
		AppLauncher.idle(1000);
		ListView series = MediaApp.top(center);
		// getView with a null convertView inflates a fresh row, so the name check and the add
		// click both act on a row built by the adapter.
		View row = series.getAdapter().getView(0, null, series);
		assertEquals("Poems Read Aloud", ((TextView) row.findViewById(R.id.tvRssChannelName)).getText().toString());
		row.findViewById(R.id.ibtnRssChannelAdd).performClick();
		AppLauncher.idle(500);

		// listed on the audio shelf only; the video shelf keeps its own
		MyAudios shelf2 = Robolectric.buildActivity(MyAudios.class, new Intent(app, MyAudios.class)).setup().get();
		AppLauncher.idle(800);
		assertTrue(titles(shelf2, R.id.gvAudio).contains("Poems Read Aloud"));
		MyVideos videos = Robolectric.buildActivity(MyVideos.class, new Intent(app, MyVideos.class)).setup().get();
		AppLauncher.idle(800);
		assertTrue(titles(videos, R.id.gvVideo).contains("Garden Through the Year"));
		assertFalse(titles(videos, R.id.gvVideo).contains("Poems Read Aloud"));

		// selected in edit mode and deleted
		shelf2.findViewById(R.id.editBtn).performClick();
		GridView grid = (GridView) shelf2.findViewById(R.id.gvAudio);
		// The row is found by its index in titles, which matches the adapter position only while
		// no untitled tile comes before it, because titles drops untitled tiles.
		grid.getAdapter().getView(titles(shelf2, R.id.gvAudio).indexOf("Poems Read Aloud"), null, grid).performClick();
		shelf2.findViewById(R.id.btnDel).performClick();
		// A new shelf instance shows the deletion as stored, not just as the edited grid shows it.
		MyAudios shelf3 = Robolectric.buildActivity(MyAudios.class, new Intent(app, MyAudios.class)).setup().get();
		AppLauncher.idle(800);
		assertFalse(titles(shelf3, R.id.gvAudio).contains("Poems Read Aloud"));
	}

	/** The titles of the shelf's channels (the add tile has none). */
	private static List<String> titles(android.app.Activity shelf, int gridId) {
		GridView grid = (GridView) shelf.findViewById(gridId);
		List<String> out = new ArrayList<String>();
		// Rows come from the adapter, not from the grid's children, so every item counts whether
		// or not it is laid out.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			CharSequence title = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvTitle)).getText();
			if (title.length() > 0) {
				out.add(title.toString());
			}
		}
		return out;
	}
}
