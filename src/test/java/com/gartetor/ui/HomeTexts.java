/*
 * Gathers every text a screen's window shows, walking the view tree depth first from the decor
 * view so that a parent's text comes before its children's texts.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The texts a screen shows, list rows included (rows are read from the adapters). */
final class HomeTexts {

	private HomeTexts() {
	}

	static List<String> of(Activity screen) {
		List<String> out = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		// List rows are built through the adapter instead of being read as children, so rows
		// scrolled out of view are included; the else stops a list's attached children from being
		// counted twice.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
