/*
 * Receives the integer outcome of an unregister request and passes it to n.a under
 * cancel_client_state, the key PushMessageHandler.isCancelled compares with 1.
 */
package com.gartetor.logic;

import android.content.Context;

import com.baidu.push.n;
import com.gartetor.task.AsyncCallback;

class CancelClientCallback extends AsyncCallback {

	final PushMessageHandler owner;
	private final Context context;

	CancelClientCallback(PushMessageHandler owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onPostExecute(Object result) {
		// A null or non-Integer result fails here.
		int state = (Integer) result;
		n.a(context, "cancel_client_state", state);
	}
}
