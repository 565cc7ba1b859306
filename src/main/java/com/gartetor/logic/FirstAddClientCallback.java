/*
 * Receives the integer outcome of the registration sent right after binding and passes it to n.a
 * under first_add_client_state, the key isFirstAdded compares with 1.
 */
package com.gartetor.logic;

import android.content.Context;

import com.baidu.push.n;
import com.gartetor.task.AsyncCallback;

class FirstAddClientCallback extends AsyncCallback {

	final PushMessageHandler owner;
	private final Context context;

	FirstAddClientCallback(PushMessageHandler owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onPostExecute(Object result) {
		int state = (Integer) result;
		n.a(context, "first_add_client_state", state);
	}
}
