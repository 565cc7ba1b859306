/*
 * Wraps a caller's TaskListener, which may be null, for one download, forwarding each callback
 * and, on completion, freeing the URL slot in DownloadTaskManager's shared table.
 */
package com.gartetor.image;

import com.gartetor.task.TaskListener;

class DownloadCallbackProxy implements TaskListener {
	final DownloadTaskManager manager;

	private final TaskListener listener;

	private final String taskKey;

	DownloadCallbackProxy(DownloadTaskManager manager,
			TaskListener delegate, String taskKey) {
		this.manager = manager;
		this.listener = delegate;
		this.taskKey = taskKey;
	}

	@Override
	public void onUpdateProgress(Object progress) {
		if (listener != null) {
			listener.onUpdateProgress(progress);
		}
	}

	@Override
	public void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	public void onPostExecute(Object result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
		DownloadTaskManager.tasks.remove(taskKey);
	}

}
