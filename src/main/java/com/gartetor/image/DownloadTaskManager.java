/*
 * Starts at most one ImageDownloadTask per URL at a time and tracks the pending ones in a static
 * map keyed by URL. DownloadCallbackProxy removes the entry when its task finishes, after which
 * the same URL can be downloaded again.
 */
package com.gartetor.image;

import com.gartetor.task.TaskListener;
import com.gartetor.helper.Logger;
import com.gartetor.image.path.CachePaths;

import java.util.HashMap;
import java.util.Map;

public class DownloadTaskManager {
	private static final String TAG = DownloadTaskManager.class
			.getSimpleName();

	static Map<String, ImageDownloadTask> tasks;

	private static DownloadTaskManager instance;

	private DownloadTaskManager() {
		tasks = new HashMap<String, ImageDownloadTask>();
	}

	public static DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	public void addTask(String url, String file) {
		addTask(url, file, null);
	}

	public void addTask(String url, String path, final TaskListener listener) {
		// While a URL is pending, a repeat request is dropped along with its listener, which is
		// then never called.
		if ((tasks).get(url) == null) {
			Logger.debug(TAG, "addDownloadTask " + url);
			if (path == null) {
				path = CachePaths.legacyHashedImagePath(url);
			}
			ImageDownloadTask task = new ImageDownloadTask();
			task.setListener(new DownloadCallbackProxy(this, listener, url));
			task.execute(url, path);
			tasks.put(url, task);
		}
	}
}
