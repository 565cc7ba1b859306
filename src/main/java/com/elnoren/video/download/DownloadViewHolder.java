/*
 * Binds one download row to the service's callbacks: each callback sets the numeric state and then
 * redraws, and the progress bar and text are hidden once the state reaches 0. The view fields are
 * public and may be null, so every update checks each one. Subclasses can extend onPrepared,
 * onCompleted and onError, which by default only redraw.
 */
package com.elnoren.video.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.video.db.VideoInfo;

import java.util.Locale;

/**
 * The views of one row of a download list, kept up to date by the download service. The state is
 * that of {@link VideoInfo}: 0 complete, 1 downloading, 2 paused, 3 waiting.
 */
public class DownloadViewHolder implements DownloadObserver {

	public TextView titleView;
	public ProgressBar progressBar;
	public TextView stateText;
	public ImageView stateIcon;

	protected final String seriesId;
	protected final String id;
	protected int state;
	/** the formatted total size of the video */
	protected String sizeText = "";
	/** the video as the service prepared it, set before {@link #onPrepared()} */
	protected VideoInfo videoInfo;

	public DownloadViewHolder(String seriesId, String id) {
		this.seriesId = seriesId;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getSeriesId() {
		return seriesId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Shows size of totalSize bytes downloaded for the video id.
	 */
	public void setProgress(String id, int size, int totalSize) {
		sizeText = formatSize(totalSize);
		if (progressBar != null) {
			progressBar.setMax(totalSize);
			progressBar.setProgress(size);
		}
		// A completed row leaves its text alone, since updateView hides it anyway.
		if (stateText != null && state != 0) {
			stateText.setText(formatSize(size) + "/" + sizeText);
		}
	}

	/**
	 * Bytes as megabytes with one decimal, e.g. 1572864 gives "1.5M".
	 */
	public static String formatSize(int size) {
		// Dividing by 1048576f gives megabytes as a float, and Locale.US makes the decimal
		// separator always a dot; for example, 0 gives "0.0M".
		return String.format(Locale.US, "%.1fM", size / 1048576f);
	}

	/**
	 * A finished download hides its progress bar; the others show it.
	 */
	protected void updateView() {
		int visibility = state == 0 ? View.GONE : View.VISIBLE;
		if (progressBar != null) {
			progressBar.setVisibility(visibility);
		}
		if (stateText != null) {
			stateText.setVisibility(visibility);
		}
	}

	protected void onPrepared() {
		updateView();
	}

	protected void onCompleted() {
		updateView();
	}

	protected void onError() {
		updateView();
	}

	@Override
	public void onWaiting(String msg) {
		state = 3;
		updateView();
	}

	@Override
	public void onDownloadPrepared(VideoInfo video) {
		// The video is stored before onPrepared runs, so an override can read its local path and
		// total size.
		videoInfo = video;
		state = 1;
		sizeText = formatSize(video.getTotalSize());
		onPrepared();
	}

	@Override
	public void onDownloadProgress(int size, int totalSize) {
		setProgress(id, size, totalSize);
	}

	@Override
	public void onDownloadCompleted() {
		state = 0;
		onCompleted();
	}

	@Override
	public void onDownloadError(String msg) {
		// The state is left unchanged and only the views are redrawn.
		onError();
	}
}
