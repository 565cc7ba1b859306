/*
 * Joins the texts under one view with no separator: a row holding TextViews "A" and "B" gives
 * "AB", and a view with no text gives an empty string.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The joined texts of one list row. */
final class HomeTextsRow {

	private HomeTextsRow() {
	}

	static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
