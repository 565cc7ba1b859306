package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchChapterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterSearchTest {

	@Test
	public void aKeywordFindsTheChaptersHoldingIt() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();
		hub.findViewById(IdRes.llChapter).performClick();
		Scholar.idle(500);
		((EditText) hub.findViewById(IdRes.etSearch)).setText("ice");
		hub.findViewById(IdRes.ivSearch).performClick();
		Activity results = Scholar.next();
		assertEquals(SearchChapterActivity.class, results.getClass());
		Scholar.idle(1500);
		List<String> rows = Scholar.rows((ListView) results.findViewById(IdRes.lvContent));
		assertTrue(rows.toString(), rows.contains("The harbour in winter"));
	}
}
