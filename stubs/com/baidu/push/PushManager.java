// Stand-in for the push SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.push;

import android.content.Context;

/**
 * The push manager under its readable names; each call goes to {@link m}.
 */
public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void setMessageHandler(c handler) {
		m.a().a(handler);
	}

	public void start(Context context) {
		m.a().a(context);
	}
}
