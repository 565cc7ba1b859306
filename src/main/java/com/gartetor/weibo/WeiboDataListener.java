/*
 * Declares two callbacks with no arguments, so a listener must fetch any fresh state itself.
 */
package com.gartetor.weibo;

/**
 * Hears the sharing service: onDataChanged when an account was bound, unbound or changed,
 * onRefresh when a share finished.
 */
public interface WeiboDataListener {

	void onDataChanged();

	void onRefresh();
}
