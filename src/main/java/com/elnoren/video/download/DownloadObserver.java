/*
 * Callbacks for one video's download, keyed by the video id in the service: waiting, then
 * prepared, then progress, then completed or error.
 */
package com.elnoren.video.download;

import com.elnoren.video.db.VideoInfo;

/**
 * Receives the progress of one video download. The service calls it on the main thread.
 */
public interface DownloadObserver {

	/** the download waits behind another one */
	void onWaiting(String msg);

	/** the server answered: the video's total size and local path are known */
	void onDownloadPrepared(VideoInfo video);

	/**
	 * size is the number of bytes written so far and totalSize the full length, both in bytes.
	 */
	void onDownloadProgress(int size, int totalSize);

	void onDownloadCompleted();

	void onDownloadError(String msg);
}
