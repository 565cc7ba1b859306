/*
 * Covers the hub's video tab in two ways: the hot series list shown on the tab itself, and a
 * keyword search that opens a results screen. Either way, a tapped row starts the video player and
 * passes the series as the serializable SeriesInfo extra.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {

	@Test
	public void theVideoTabShowsTheHotSeriesAndARowPlaysIt() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();
		hub.findViewById(IdRes.llVideo).performClick();
		Scholar.idle(1000);
		ListView list = (ListView) hub.findViewById(IdRes.lvContent);
		// There are three rows, and row 1 is the series with id s02.
		assertEquals(3, list.getAdapter().getCount());
		Scholar.clickRow(list, 1);
		Intent play = Scholar.started();
		assertEquals(SsvideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("s02", ((PlayListCallback) play.getSerializableExtra("SeriesInfo")).getId());
	}

	@Test
	public void aKeywordFindsTheSeriesWithItsCountAndARowPlaysIt() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();
		hub.findViewById(IdRes.llVideo).performClick();
		Scholar.idle(500);
		((EditText) hub.findViewById(IdRes.etSearch)).setText("harbour");
		hub.findViewById(IdRes.ivSearch).performClick();
		Activity results = Scholar.next();
		assertEquals(SearchVideoActivity.class, results.getClass());
		Scholar.idle(1500);
		assertEquals("2 results", ((TextView) results.findViewById(IdRes.tvCount)).getText().toString());
		ListView list = (ListView) results.findViewById(IdRes.lvContent);
		// Two headers come before the first result.
		assertEquals(4, list.getAdapter().getCount());
		// The headers at 0 and 1 put the two results at 2 and 3, so position 3 is the second
		// result, s05.
		Scholar.clickRow(list, 3);
		assertEquals("s05", ((PlayListCallback) Scholar.started().getSerializableExtra("SeriesInfo")).getId());
	}
}
