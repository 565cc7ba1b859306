/*
 * Turns the numeric codes posted by the login and sync threads into calls on LoginManager's
 * composite listener or into the completion dialog. The codes are 3 for begin, 4 for sync
 * progress, 5 for info needed, 0 for success and 1 for an error text. The no-argument Handler
 * constructor binds it to the looper of the thread that creates LoginManager, so these calls run
 * there.
 */
package com.gartetor.school;

import android.os.Handler;
import android.os.Message;

import com.gartetor.document.LoginResultInfo;
import com.gartetor.helper.Logger;

class LoginHandler extends Handler {
	final LoginManager outer;

	LoginHandler(LoginManager loginmanager) {
		super();
		outer = loginmanager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 3:
			Logger.log(outer.TAG, "login LOGIN_BEGIN");
			outer.statusListener.onStateChanged(0);
			break;
		case 4:
			outer.statusListener.onProgress(0);
			break;
		case 5:
			Logger.log(outer.TAG, "login COMPLETE_INFO");
			// Code 5 carries a LoginMessage whose data is the LoginResultInfo; without one,
			// nothing is shown.
			if (msg.obj != null) {
				LoginMessage loginMsg = (LoginMessage)msg.obj;
				outer.showCompleteInfoDialog((LoginResultInfo)loginMsg.getData(), loginMsg.getContext());
			}
			break;
		case 0:
			Logger.log(outer.TAG, "login ok");
			outer.statusListener.onLoginSucceeded(0);
			// The success message's data is the request URL; only its context is used, to store
			// the logging-in mode.
			LoginMessage loginMsg = (LoginMessage)msg.obj;
			if (loginMsg != null) 
				UserPrefs.saveMode(loginMsg.context, UserPrefs.MODE_LOGGING_IN);
			break;
		case 1:
			// For code 1, obj is the reason String built by LoginThread or handleLoginResult.
			Logger.log(outer.TAG, "login error:" + msg.obj.toString());
			outer.statusListener.onMessage(0, (String)msg.obj);
			break;
		}
	}
	
	
}
