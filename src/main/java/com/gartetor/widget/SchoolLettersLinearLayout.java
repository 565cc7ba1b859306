/*
 * Keeps the added letters in a StringBuilder whose order matches the child TextViews, each of
 * which gets an equal share of the height. onTouchEvent maps the finger's Y to an index into that
 * string and tells the listener only when the index changes. lastIndex is cleared on up, cancel
 * and removeAllViews, so the next touch reports a letter even if it is the same one as before.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical letter bar beside a school or area list. Each letter is added once, in the order the
 * list gives them; touching or sliding over the bar reports the letter under the finger.
 */
public class SchoolLettersLinearLayout extends LinearLayout {

	private LetterChangeListener listener;
	/**
	 * Character i is the letter shown by child i; addLetter and removeAllViews keep the two in
	 * step.
	 */
	private StringBuilder letters = new StringBuilder();
	private int lastIndex = -1;

	public SchoolLettersLinearLayout(Context context) {
		this(context, null);
	}

	public SchoolLettersLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setScrollListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds a letter (upper-cased for display) unless the bar already shows it.
	 */
	public void addLetter(char letter) {
		// The duplicate check uses the letter as given, so 'a' and 'A' are both added even though
		// both show A.
		if (letters.indexOf(String.valueOf(letter)) >= 0) {
			return;
		}
		letters.append(letter);
		TextView letterView = new TextView(getContext());
		letterView.setText(String.valueOf(Character.toUpperCase(letter)));
		letterView.setTextColor(Color.GRAY);
		letterView.setGravity(Gravity.CENTER);
		// Height 0 with weight 1 shares the bar's height equally between the letters.
		addView(letterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		letters.setLength(0);
		lastIndex = -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = letters.length();
		// An empty bar does not take the gesture.
		if (count == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Letters share the height equally. A finger above or below the bar picks the first
			// or last letter.
			int index = (int) (event.getY() * count / getHeight());
			index = Math.max(0, Math.min(index, count - 1));
			if (index != lastIndex) {
				lastIndex = index;
				if (listener != null) {
					listener.onLetterSelected(letters.charAt(index));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastIndex = -1;
			break;
		default:
			break;
		}
		// Claims the gesture so that move events keep arriving.
		return true;
	}
}
