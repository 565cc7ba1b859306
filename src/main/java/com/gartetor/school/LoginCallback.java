/*
 * Receives the phone and mail typed into the completion dialog and starts the matching background
 * submission, carrying the result's type and context.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.document.LoginResultInfo;

class LoginCallback implements ResultCallback {
	final LoginManager outer;
	private final LoginResultInfo info;
	private final Context context;

	LoginCallback(LoginManager loginmanager,
			LoginResultInfo loginresultinfo, Context context) {
		outer = loginmanager;
		info = loginresultinfo;
		this.context = context;
	}

	@Override
	public void onResult(Object... objects) {
		String phone = (String)objects[0];
		String mail = (String)objects[1];
		// objects must hold at least two Strings, phone first. If the result has a phone but no
		// address containing "@", only the mail is sent. Otherwise both are sent, with the
		// result's reg code as the user id.
		if (outer.needsEmailComplete(info))
			new EmailCompleteThread(outer, info.getType(), mail, context).start();
		else
			(new Thread(new CompleteInfoRunnable(outer,
					info.getType(), phone, mail, info.getRegCode(), context))).start();
	}
}
