/*
 * Path-server result handler for the detail fragment that takes no action on the results it
 * receives.
 */
package com.gartetor.opds;

import com.elnoren.pathserver.PathResponse;
import com.elnoren.pathserver.PathResultHandler;

class PathServerCallback extends PathResultHandler {
	final BookDetailFragment activity;

	PathServerCallback(BookDetailFragment activity) {
		this.activity = activity;
	}

	@Override
	protected void onPathResult(String url, PathResponse response) {
	}
}
