/*
 * Editor listener that starts the fragment's ISBN search from the keyboard's action button or from
 * an Enter key.
 */
package com.gartetor.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

	final SubscriptionFragment fragment;

	EditorActionListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event may be null for IME actions, so it is checked before reading it; only the key
		// release counts, so one Enter press searches once.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| ((event != null) && (event.getAction() == KeyEvent.ACTION_UP)
						&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			fragment.searchIsbn();
		}
		// Returning true consumes every editor action, including ones that did not search, so
		// default IME handling does not run.
		return true;
	}
}
