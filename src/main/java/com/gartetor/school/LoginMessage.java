/*
 * Holder posted as Message.obj by LoginThread. Its data is a LoginResultInfo or the request URL,
 * and its context is the one the login started with.
 */
package com.gartetor.school;

import android.content.Context;

class LoginMessage {
	final LoginManager outer;
	private Object data;
	Context context;

	public LoginMessage(LoginManager loginmanager, Object obj, Context context) {
		super();
		outer = loginmanager;
		data = obj;
		this.context = context;
	}

	public Object getData() {
		return data;
	}
	
	public Context getContext() {
		return context;
	}
}
