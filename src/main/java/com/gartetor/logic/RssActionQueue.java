/*
 * Holds a thread-safe queue of RssActionHistory entries together with the RssCloudService that
 * created it.
 */
package com.gartetor.logic;

import com.gartetor.document.RssActionHistory;

import java.util.concurrent.ConcurrentLinkedQueue;

class RssActionQueue {

	private ConcurrentLinkedQueue<RssActionHistory> pending;

	final RssCloudService service;

	RssActionQueue(RssCloudService service) {
		this.service = service;
		pending = new ConcurrentLinkedQueue<RssActionHistory>();
	}
}
