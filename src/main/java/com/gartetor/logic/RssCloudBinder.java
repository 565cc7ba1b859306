/*
 * Binder through which bound clients drive the cloud service: each sync and history call is
 * forwarded to the service's syncer, and listeners are added to or removed from the service's
 * listener collection.
 */
package com.gartetor.logic;

import android.os.Binder;

public class RssCloudBinder extends Binder {

	final RssCloudService service;

	public RssCloudBinder(RssCloudService service) {
		super();
		this.service = service;
	}

	public void sync() {
		service.syncer.startSync();
	}

	public void refresh(boolean clear) {
		service.syncer.refresh(clear);
	}

	public void addHistory(String device, String deviceName, String sha1Hash,
			int type) {
		service.syncer.addHistory(device, deviceName, sha1Hash, type);
	}

	public void deleteHistory(String device, int tag) {
		service.syncer.deleteHistory(device, tag);
	}

	public void addListener(SyncListener listener) {
		service.activeTasks.add(listener);
	}

	public void removeListener(SyncListener listener) {
		service.activeTasks.remove(listener);
	}
}
