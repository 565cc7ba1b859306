// Stand-in for the speech recognition SDK (com.iflytek.speech), which no Maven registry serves.
package com.iflytek.speech;

/**
 * Hears one listening session: b() speech began, a(int) volume, a(result, isLast) each result,
 * a() speech ended, b(int) an error.
 */
public interface c {

	void b();

	void a(int volume);

	void a(RecognizerResult result, boolean isLast);

	void a();

	void b(int errorCode);
}
