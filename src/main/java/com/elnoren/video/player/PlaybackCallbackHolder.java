/*
 * start runs playlist.loadPage on a new thread. The result is posted to the main looper and handed
 * there to whichever ServiceCallback is set at that moment, along with the series, its page count
 * and this page's number. A null page, for a failed load, is passed on as is.
 */
package com.elnoren.video.player;

import android.os.Handler;
import android.os.Looper;

import com.elnoren.video.db.PlayListItem;

import java.util.List;

/**
 * Loads one page of a play list on its own thread and hands it to the service callback on the
 * main thread. The callback can be dropped meanwhile, then the page is thrown away.
 */
public class PlaybackCallbackHolder implements Runnable {

	private final AudioPlaylist playlist;
	private final int page;
	private final int pageSize;
	/**
	 * Setting it to null drops the result. It is read again on the main thread just before
	 * delivery, so a late clear still takes effect.
	 */
	private volatile ServiceCallback serviceCallback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PlaybackCallbackHolder(AudioPlaylist playlist, int page, int pageSize, ServiceCallback callback) {
		this.playlist = playlist;
		this.page = page;
		this.pageSize = pageSize;
		this.serviceCallback = callback;
	}

	public void setServiceCallback(ServiceCallback callback) {
		this.serviceCallback = callback;
	}

	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		final List<PlayListItem> items = playlist.loadPage(page, pageSize);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Copied into a local so the null check and the call use the same callback.
				ServiceCallback callback = serviceCallback;
				if (callback != null) {
					callback.onPlayListOk(items, playlist.getSeries(), playlist.getPageCount(), page);
				}
			}
		});
	}
}
