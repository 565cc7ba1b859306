// Stand-in for the speech recognition SDK (com.iflytek.speech), which no Maven registry serves.
package com.iflytek.speech;

/**
 * One recognition result; a() is its JSON text.
 */
public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String a() {
		return json;
	}
}
