package com.gartetor.ui.contentcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.xiamenshitu.AppLauncher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reaches the app's start (AppLauncher, in the launcher's package) from the content center's tests. */
final class ContentApp {

	private ContentApp() {
	}

	static Activity launch() throws Exception {
		return AppLauncher.launch();
	}

	/** Runs the main looper while background tasks finish, then lets animations end. */
	static void idle(long millis) throws Exception {
		AppLauncher.idle(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppLauncher.idle(millis);
	}

	/** The texts of a list's rows (its adapter's views), each row's shown texts joined by "|". */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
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
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
