/*
 * Test helpers that reach the OPDS screens the way a user does: launch the app, tap the home
 * grid's first tile to reach the bookshelf, then tap its library button. follow() links the steps:
 * it takes the activity the previous screen started and builds it with that same intent. button()
 * finds a control by its text, and toast() reads the latest toast.
 */
package com.gartetor.opds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartetor.widget.ScrollPager;
import com.gartetor.xiamenshitu.AppLauncher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** Reaches the OPDS screens as a user does: launcher, home grid, bookshelf, library list. */
public final class OpdsApp {

	private OpdsApp() {
	}

	static Activity launch() throws Exception {
		return AppLauncher.launch();
	}

	static void idle(long millis) throws Exception {
		AppLauncher.idle(millis);
	}


	/** Opens the screen the activity last started, with the intent it used. */
	static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		Intent next;
		// Skips any other activities the screen started and takes the first one of the requested
		// type; it fails once the queue runs out.
		do {
			next = shadowOf(from).getNextStartedActivity();
			if (next == null) {
				throw new AssertionError("no " + type.getSimpleName() + " was started");
			}
		} while (!type.getName().equals(next.getComponent().getClassName()));
		T screen = Robolectric.buildActivity(type, next).setup().get();
		// Lets the new screen's loading run before callers look at it.
		idle(300);
		return screen;
	}

	/** Launcher, then a tap on the home grid's first tile, "My bookshelf". */
	public static com.elnoren.bookshelf.BookShelf openShelf() throws Exception {
		Activity main = launch();
		ScrollPager pager = (ScrollPager) main.findViewById(com.app.R.id.vpSubscriptions);
		View tile = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		// Aims at the tile's centre; a tile at left 0 and width 200 gives x = 100.
		float x = tile.getLeft() + tile.getWidth() / 2f;
		float y = tile.getTop() + tile.getHeight() / 2f;
		// Sent as a raw down/up pair through the pager's dispatchTouchEvent, so the pager's own
		// touch handling decides what the tap opens.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			pager.dispatchTouchEvent(event);
			event.recycle();
		}
		idle(100);
		return follow(main, com.elnoren.bookshelf.BookShelf.class);
	}

	/** The bookshelf's library button: the library list. */
	static OpdsLibrariesActivity openLibraries() throws Exception {
		Activity shelf = openShelf();
		button(shelf.getWindow().getDecorView(), "书源").performClick();
		return follow(shelf, OpdsLibrariesActivity.class);
	}

	static View button(View root, String text) {
		// Depth-first search that returns the first TextView, buttons included, whose text matches
		// exactly, or null if none does.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
