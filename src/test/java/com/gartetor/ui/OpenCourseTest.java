/*
 * Drives the open-course screens under Robolectric: a recommend task's progress callbacks, the
 * home pager, the list tab with its category filter, the player launch, and keyword search, both
 * in its own screen and handed back as an activity result. Each test starts MediaApp, builds the
 * activity from an explicit intent and waits with AppLauncher.idle before it reads any views. The
 * helpers walk the window's view tree. collect gathers the views of one type, courseGrid picks the
 * visible course grid, and shown reads that grid's course names in adapter order, so assertions
 * compare ordered lists.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.R;
import com.elnoren.video.MediaApp;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ApiUrls;
import com.gartetor.logic.OpenCourseRecommendTask;
import com.gartetor.task.TaskListener;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenCourseTest {

	@Test
	public void eachRecommendedCourseReachesItsScreenOnTheMainThread() throws Exception {
		MediaApp.start(0);
		// The listener fills this on whichever thread delivers progress, and the test reads it
		// only after the wait, so both expected updates must have arrived by then.
		List<Thread> threads = new ArrayList<Thread>();
		OpenCourseRecommendTask task = new OpenCourseRecommendTask();
		task.setListener(new TaskListener() {
			public void onPreExecute() {
			}

			public void onUpdateProgress(Object course) {
				// Records the delivering thread rather than the course, because the test checks
				// where updates arrive, not what they hold.
				threads.add(Thread.currentThread());
			}

			public void onPostExecute(Object result) {
			}
		});
		task.execute(String.format(ApiUrls.videoRecomsUrl, 1, 2));
		AppLauncher.idle(1500);
		// Two progress updates are expected, one per recommended course; if fewer arrive within
		// the wait, the test fails here rather than in the loop below.
		assertEquals(2, threads.size());
		for (Thread thread : threads) {
			// Every update must arrive on the main looper's thread.
			assertEquals(android.os.Looper.getMainLooper().getThread(), thread);
		}
	}

	@Test
	public void categoriesHomeAndListTabsOpenACourseInThePlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(0);
		OpenCourseActivity screen = Robolectric.buildActivity(OpenCourseActivity.class,
				new Intent(app, OpenCourseActivity.class)).setup().get();
		AppLauncher.idle(1500);

		// home: the two recommended courses
		ViewPager home = first(screen.getWindow().getDecorView(), ViewPager.class, 1);
		// first with minCount 1 skips empty pagers and the one with id myContentContainer, so this
		// is the home pager.
		assertEquals(2, home.getAdapter().getCount());

		// the list tab lists every course, a category only its own
		RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rgContainer);
		// Switching tabs loads the full list, hence the wait before it is read.
		tabs.check(R.id.rbList);
		AppLauncher.idle(1500);
		assertEquals(names("Introduction to Astronomy", "Ceramics of Fujian", "Basic Astronomy Tools", "Tea Culture"),
				shown(screen));
		screen.findViewById(R.id.llAll).performClick();
		GridView classes = (GridView) screen.findViewById(R.id.gvAllClass);
		assertEquals(View.VISIBLE, classes.getVisibility());
		// The category grid opened by llAll holds three entries; position 1 is the one whose name
		// then shows in tvAll as "Science".
		assertEquals(3, classes.getAdapter().getCount());
		classes.performItemClick(null, 1, 1);
		AppLauncher.idle(1500);
		assertEquals("Science", ((TextView) screen.findViewById(R.id.tvAll)).getText().toString());
		// Filtered to Science, only the two astronomy courses remain, in the same order as in the
		// full list.
		assertEquals(names("Introduction to Astronomy", "Basic Astronomy Tools"), shown(screen));

		// a course opens the player on its series
		GridView courses = courseGrid(screen);
		// Position 1 of the filtered grid is "Basic Astronomy Tools"; the player intent must carry
		// its series, id "303", under "SeriesInfo".
		courses.performItemClick(null, 1, 1);
		Intent open = MediaApp.nextStarted();
		assertEquals(SsvideoPlayerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("303", ((PlayListCallback) open.getSerializableExtra("SeriesInfo")).getId());
	}

	@Test
	public void searchFindsCoursesByKeywordAndTheListShowsWhatWasSearched() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(0);
		OpenCourseSearchActivity search = Robolectric.buildActivity(OpenCourseSearchActivity.class,
				new Intent(app, OpenCourseSearchActivity.class).putExtra("channel", 6)).setup().get();
		EditText box = (EditText) search.findViewById(R.id.etSearch);
		box.setText("astronomy");
		// The search starts from the IME search action on the box, not from a button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppLauncher.idle(1500);
		assertEquals(names("Introduction to Astronomy", "Basic Astronomy Tools"), shown(search));

		// a keyword handed back to the open courses lists what it finds there
		OpenCourseActivity screen = Robolectric.buildActivity(OpenCourseActivity.class,
				new Intent(app, OpenCourseActivity.class)).setup().get();
		AppLauncher.idle(1000);
		((RadioGroup) screen.findViewById(R.id.rgContainer)).check(R.id.rbList);
		AppLauncher.idle(1000);
		screen.findViewById(R.id.ivSearch).performClick();
		// ivSearch started a screen for its result; answering that intent with RESULT_OK and a
		// "searchKeyWord" extra plays the search screen's part.
		shadowOf(screen).receiveResult(MediaApp.nextStarted(), Activity.RESULT_OK,
				new Intent().putExtra("searchKeyWord", "tea"));
		AppLauncher.idle(1500);
		// The keyword "tea" leaves one course in the list tab.
		assertEquals(names("Tea Culture"), shown(screen));
	}

	private static List<String> names(String... names) {
		// Builds an ArrayList so that assertEquals compares it with shown's list element by
		// element, in order.
		List<String> out = new ArrayList<String>();
		for (String name : names) {
			out.add(name);
		}
		return out;
	}

	/** The course names the shown course grid holds. */
	private static List<String> shown(Activity screen) {
		GridView grid = courseGrid(screen);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each row is built fresh with no recycled view and cast directly, so the adapter's
			// row view must itself be the TextView; every adapter item is read, not only those on
			// screen.
			out.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		return out;
	}

	public static GridView courseGrid(Activity screen) {
		List<GridView> grids = new ArrayList<GridView>();
		collect(screen.getWindow().getDecorView(), GridView.class, grids);
		for (GridView grid : grids) {
			// isShown needs the grid and all its ancestors visible, so a grid with the same id in
			// a hidden tab is passed over; the first match in tree order wins.
			if (grid.getId() == R.id.gridview && grid.isShown() && grid.getAdapter() != null) {
				return grid;
			}
		}
		throw new AssertionError("no course grid shown");
	}

	private static <V extends View> V first(View root, Class<V> type, int minCount) {
		List<V> found = new ArrayList<V>();
		collect(root, type, found);
		for (V view : found) {
			// The count and id checks apply only to ViewPagers; for any other type the first view
			// found is returned.
			if (!(view instanceof ViewPager) || ((ViewPager) view).getAdapter() != null
					&& ((ViewPager) view).getAdapter().getCount() >= minCount
					&& view.getId() != R.id.myContentContainer) {
				return view;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	public static <V extends View> void collect(View view, Class<V> type, List<V> out) {
		// Pre-order and depth-first: a match is added before its descendants, and the root itself
		// can match.
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, out);
			}
		}
	}
}
