/*
 * Forwards a bound screen's download requests to the FileDownloadService that created it, taking
 * each video's id from its VideoInfo. Observers attached here stay on the service, keyed by video
 * id, until unregisterObserver removes them.
 */
package com.elnoren.video.download;

import android.os.Binder;

import com.elnoren.video.db.VideoInfo;

/**
 * What a bound screen can ask of the {@link FileDownloadService}.
 */
public class DownloadBinder extends Binder {

	private final FileDownloadService service;

	DownloadBinder(FileDownloadService service) {
		this.service = service;
	}

	/**
	 * Starts or resumes the download of the video; the observer follows its progress.
	 */
	public void startDownload(VideoInfo video, DownloadObserver observer) {
		// The observer is registered before start so it is already in the list when start reports
		// waiting, which start does synchronously.
		service.registerObserver(video.getVideoId(), observer);
		service.start(video);
	}

	/**
	 * Stops the download and keeps what was downloaded, so it can resume later.
	 */
	public void pauseDownload(VideoInfo video) {
		service.stop(video.getVideoId());
	}

	/**
	 * Stops the download and deletes its partial file and progress.
	 */
	public void removeDownload(VideoInfo video) {
		service.remove(video);
	}

	public void unregisterObserver(String videoId, DownloadObserver observer) {
		service.unregisterObserver(videoId, observer);
	}
}
