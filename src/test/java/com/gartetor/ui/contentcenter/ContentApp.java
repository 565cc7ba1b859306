/*
 * Helpers shared by the content-center tests: launching the app, driving the resource center's
 * page stack (open a category row, press + on a channel row) and reading lists back as text. rows
 * and texts flatten the visible TextViews, so tests compare plain strings. idle advances both the
 * launcher's waiting and the main looper, so that background loads and animations land before the
 * next read.
 */
package com.gartetor.ui.contentcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.xiamenshitu.AppLauncher;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the app's start (AppLauncher, in the launcher's package) from the content center's tests, and
 * subscribes channels with the resource center's + for the tests of other screens.
 */
public final class ContentApp {

	/**
	 * Holds only static helpers.
	 */
	private ContentApp() {
	}

	static Activity launch() throws Exception {
		return AppLauncher.launch();
	}

	/** The resource center as the home grid's + tile opens it: in a category, + on each of the channels. */
	public static void subscribe(Activity main, String category, String... channels) throws Exception {
		// Built directly with the intent the + tile sends, not by tapping the tile.
		ContentCenterResourceActivity<?> center = Robolectric.buildActivity(ContentCenterResourceActivity.class,
				new Intent(main, ContentCenterResourceActivity.class)).setup().get();
		idle(1000);
		// Each row click pushes a page onto pageStack, and topList then reads the newly opened
		// page.
		clickRow(topList(center), category);
		idle(1000);
		for (String channel : channels) {
			add(topList(center), channel);
			idle(500);
		}
	}

	static ListView topList(ContentCenterResourceActivity<?> center) {
		// The last view in pageStack is the page on screen.
		View top = center.pageStack.get(center.pageStack.size() - 1);
		return (ListView) top.findViewById(com.app.R.id.lvContent);
	}

	static void clickRow(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows match by prefix because a row's texts are joined, so "News" matches "News|Daily
			// news channels".
			if (item != null && rows(list).get(i).startsWith(title)) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		// The failure lists the row texts, showing what the screen held.
		throw new AssertionError(title + " not in " + rows(list));
	}

	static void add(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (rows(list).get(i).startsWith(title)) {
				// A fresh row view from the adapter carries the adapter's listener on its +
				// button, so clicking it acts like a tap on the shown row.
				View row = list.getAdapter().getView(i, null, list);
				row.findViewById(com.app.R.id.ibtnAdd).performClick();
				return;
			}
		}
		throw new AssertionError(title + " not in " + rows(list));
	}

	/** Runs the main looper while background tasks finish, then lets animations end. */
	static void idle(long millis) throws Exception {
		AppLauncher.idle(millis);
		// Advances the main looper's clock by a second between the two waits, so delayed posts and
		// animations run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppLauncher.idle(millis);
	}

	/** The texts of a list's rows (its adapter's views), each row's shown texts joined by "|". */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Negative view types mark views the adapter tells the list to ignore, such as headers
			// and footers, and these are left out of the rows.
			if (list.getAdapter().getItemViewType(i) < 0) {
				continue;
			}
			View row = list.getAdapter().getView(i, null, list);
			out.add(String.join("|", texts(row)));
		}
		return out;
	}

	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view adds nothing, and neither does anything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and empty TextViews are left out, so a row reads as its title and subtitle only.
		if (view instanceof TextView && !(view instanceof android.widget.Button)
				&& ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
