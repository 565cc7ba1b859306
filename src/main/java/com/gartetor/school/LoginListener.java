/*
 * Callback that a login flow reports its states, percentages, messages, errors and resulting
 * school id to.
 */
package com.gartetor.school;

/**
 * Told of the progress and the outcome of a login.
 */
public interface LoginListener {
	void onStateChanged(int state);

	void onProgress(int progress);

	void onMessage(int code, String message);

	void onError(int code);

	void onLoginSucceeded(int schoolId);
}
