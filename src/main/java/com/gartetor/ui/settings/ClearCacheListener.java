/*
 * Cache-clearing callbacks; ClearCacheHandler calls onProgress and onFinish from its
 * handleMessage.
 */
package com.gartetor.ui.settings;

public interface ClearCacheListener {
	public void onClearNotFinished();
	public void onProgress(long progress);
	public void onFinish();
}
