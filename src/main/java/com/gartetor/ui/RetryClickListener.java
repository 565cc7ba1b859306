/*
 * Retry button for the login error dialog: it sends the current field text, school and area
 * through the activity's LoginManager again, which doLogin has set before this dialog can appear.
 * Unlike doLogin, it checks neither loggingIn nor an empty username.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final LoginActivity loginActivity;

	RetryClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginActivity.loginManager.login(
				loginActivity.accountInput.getText().toString(),
				loginActivity.passwordInput.getText().toString(),
				loginActivity.getSchoolInfo(),
				loginActivity.getAreaInfo(), loginActivity);
	}
}
