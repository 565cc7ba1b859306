// Stand-in for the speech recognition SDK (com.iflytek.speech), which no Maven registry serves.
package com.iflytek.speech;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The recognizer. There is no microphone or engine here: a listening session started with a(c)
 * hands back the JSON results a test queued in {@link #results} (each as a non-last result, then
 * an empty last one), or just the end of speech when none are queued. The init listener hears
 * success (0) at once.
 */
public class i extends a_2 {

	/**
	 * Results the next session returns, in order. A test fills it.
	 */
	public static final LinkedList<String> results = new LinkedList<String>();

	/**
	 * Parameters set with a(key, value), readable by a test.
	 */
	public final Map<String, String> params = new HashMap<String, String>();

	private boolean listening;

	public i(Context context, b initListener) {
		if (initListener != null) {
			initListener.a(this, 0);
		}
	}

	public void a(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Starts a listening session.
	 */
	public void a(c listener) {
		listening = true;
		listener.b();
		if (results.isEmpty()) {
			listening = false;
			listener.a();
			return;
		}
		while (listening && !results.isEmpty()) {
			listener.a(new RecognizerResult(results.poll()), false);
		}
		if (listening) {
			listening = false;
			listener.a(new RecognizerResult(""), true);
		}
	}

	/**
	 * Stops listening.
	 */
	public void b(c listener) {
		listening = false;
	}

	/**
	 * Cancels the session.
	 */
	public void c(c listener) {
		listening = false;
	}

	/**
	 * Releases the recognizer.
	 */
	public void b() {
		listening = false;
	}
}
