// Stand-in for the speech recognition SDK (com.iflytek.speech), which no Maven registry serves.
package com.iflytek.speech;

/**
 * Hears that a recognizer finished starting up, with an error code (0 for none).
 */
public interface b {

	void a(a_2 recognizer, int error);
}
