/*
 * Lets the soft keyboard's Done action submit the login form: it runs doLogin, hides the keyboard
 * and returns true to consume the action, while any other action returns false and keeps its
 * default handling.
 */
package com.gartetor.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeActionListener implements TextView.OnEditorActionListener {
	final LoginActivity loginActivity;

	ImeActionListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_DONE)) {
			loginActivity.doLogin();
			loginActivity.hideKeyboard(v);
			return true;
		}
		return false;
	}
}
