/*
 * Display states that a load overlay offers to its callers: error, retry, and removing itself
 * through a given FragmentManager.
 */
package com.gartetor.fragment;

import android.support.v4.app.FragmentManager;

public interface LoadStateView {

	public void showError(String info, int iconResId);

	public void showRetry(String retryInfo, int iconResId);

	public void removeSelf(FragmentManager fm);
}
