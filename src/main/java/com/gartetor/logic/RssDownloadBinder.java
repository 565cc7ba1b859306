/*
 * Exposes an RssDownloadService's queue, sync controller and listeners to bound clients. It works
 * directly on the service's fields, so getQueue returns the live list and edits here change the
 * service's queue.
 */
package com.gartetor.logic;

import android.os.Binder;

import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.document.RssSettingsInfo;

import java.util.List;

public class RssDownloadBinder extends Binder {

	final RssDownloadService service;

	public RssDownloadBinder(RssDownloadService service) {
		this.service = service;
	}

	public DownloadController getDownloadState() {
		return service.syncTask;
	}

	public List<RssDownloadCollectionsInfo> getQueue() {
		return service.collections;
	}

	public void setCompletionListener(RssSettingsInfo info) {
		this.service.pageInfo = info;
	}

	public void setProgressListener(DownloadListener listener) {
		this.service.refreshTask = listener;
	}

	public void addItem(RssDownloadCollectionsInfo item) {
		service.collections.add(item);
		if (service.refreshTask != null) {
			service.refreshTask.onItemAdded();
		}
	}

	/**
	 * Removes the first entry with the same name. If that entry was the current download, the
	 * listener is pointed at the previous entry at 100 percent, or reset with -1 when the removed
	 * entry was first, and a running sync restarts. Otherwise the sync seeks the first pending
	 * entry.
	 */
	public void removeItem(RssDownloadCollectionsInfo item) {
		// The loop stops right after the removal, so the size captured at the start never indexes
		// past the end.
		for (int i = 0, size = service.collections.size(); i < size; ++i) {
			RssDownloadCollectionsInfo collection = service.collections.get(i);
			if (!collection.getName().equals(item.getName())) {
				continue;
			}
			service.collections.remove(i);
			if (service.currentCollection != null
					&& collection.getName().equals(service.currentCollection.getName())) {
				if (service.refreshTask != null) {
					if (i == 0) {
						service.refreshTask.onProgress(-1, "", 0);
					} else {
						service.refreshTask.onProgress(i - 1, service.collections.get(i - 1).getCover(), 100);
					}
				}
				if (service.syncTask.isRunning()) {
					service.syncTask.restart();
				}
			} else {
				service.syncTask.seekFirstPending();
				if (service.refreshTask != null) {
					service.refreshTask.onItemAdded();
				}
			}
			break;
		}
	}

	/**
	 * Empties the queue and stops and rewinds a running sync. It then resets the listener's
	 * progress with index -1.
	 */
	public void clearAll() {
		service.collections.clear();
		if (service.syncTask != null && service.syncTask.isRunning()) {
			service.syncTask.stop();
			service.syncTask.seekFirstPending();
		}
		if (service.refreshTask != null) {
			service.refreshTask.onProgress(-1, "", 0);
		}
	}

	public void reload() {
		this.service.loadCollections();
	}

}
