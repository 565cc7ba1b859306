/*
 * Path result handler for the detail fragment. Its onPathResult callback is empty, so path results
 * trigger nothing here.
 */
package com.gartetor.scholarship.ui;

import com.elnoren.pathserver.PathResponse;
import com.elnoren.pathserver.PathResultHandler;

class ReaderResultHandler extends PathResultHandler {

	final JournalDetailFragment owner;
	
	ReaderResultHandler(JournalDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected void onPathResult(String bookProtocal, PathResponse response) {
	}
}
