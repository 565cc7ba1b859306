// Stand-in for the push SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The push manager (one instance, m.a()). There is no push server here: starting it with
 * a(Context) binds at once with the ids a test put in {@link #appId}, {@link #userId} and
 * {@link #channelId}, telling the handler on the main thread; a test hands a notification to the
 * handler with {@link #deliver(Context, String, String)}.
 */
public class m {

	public static String appId = "app";
	public static String userId = "user";
	public static String channelId = "channel";

	private static m instance;

	private c handler;

	public static synchronized m a() {
		if (instance == null) {
			instance = new m();
		}
		return instance;
	}

	/**
	 * Sets the message handler.
	 */
	public void a(c handler) {
		this.handler = handler;
	}

	/**
	 * Starts push: the client binds and the handler hears the binding.
	 */
	public void a(final Context context) {
		final Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (handler != null) {
					handler.a(appContext, appId, userId, channelId);
				}
			}
		});
	}

	/**
	 * Delivers a notification to the handler, as the push server would.
	 */
	public void deliver(Context context, String title, String description) {
		if (handler != null) {
			handler.a(context, title, description);
		}
	}
}
