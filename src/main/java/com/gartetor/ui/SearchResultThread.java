/*
 * Thread that runs the capture screen's dataManager.fetchInfo for the given search info, so that
 * call stays off the caller's thread.
 */
package com.gartetor.ui;

import com.gartetor.document.SearchResultInfo;

class SearchResultThread extends Thread {

	SearchResultThread(CaptureISBNLoading host, SearchResultInfo info) {
		this.host = host;
		this.info = info;
	}

	@Override
	public void run() {
		this.host.dataManager.fetchInfo(this.info);
	}

	private final SearchResultInfo info;
	private final CaptureISBNLoading host;
}
