/*
 * Receives the integer outcome of a client registration request and passes it to n.a under
 * add_client_state, and also under first_add_client_state when it equals 1.
 */
package com.gartetor.logic;

import android.content.Context;

import com.baidu.push.n;
import com.gartetor.task.AsyncCallback;

class AddClientCallback extends AsyncCallback {

	final PushMessageHandler owner;
	private final Context context;

	AddClientCallback(PushMessageHandler owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onPostExecute(Object result) {
		// The result must be a non-null Integer, or the cast or the unboxing fails.
		int state = (Integer) result;
		n.a(context, "add_client_state", state);
		if (state == 1) {
			n.a(context, "first_add_client_state", state);
		}
	}
}
