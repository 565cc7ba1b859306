/*
 * Callback that LoadStateFragment calls when its retry area is clicked.
 */
package com.gartetor.fragment;

public interface RetryListener {
	public void onRetry();
}
