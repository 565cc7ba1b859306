/*
 * Progress callbacks for the download queue; RssDownloadBinder fires onProgress and onItemAdded.
 */
package com.gartetor.logic;

public interface DownloadListener {

	public void onStarted();

	public void onProgress(int index, String cover, int progress);

	public void onItemAdded();

	public void onFinished();

}
