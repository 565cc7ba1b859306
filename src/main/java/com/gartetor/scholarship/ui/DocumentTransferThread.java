/*
 * Background thread that asks the API to transfer a document by key and forwards the server's
 * message to the screen's transferHelper. Status 0 or 1 posts message 1, and any other status
 * posts message 2.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.ApiResponse;
import com.gartetor.helper.Logger;

class DocumentTransferThread extends Thread {

	final BookDocumentTransfer activity;
	private final String key;

	DocumentTransferThread(BookDocumentTransfer activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void run() {
		Logger.log("Book", "" + key);
		ApiResponse response = ScholarshipApi.transferDocument(key);
		int status = response.getStatus();
		// In TransferMessageHandler, message 1 shows an alert and message 2 a toast.
		if (status == 0
				|| status == 1) {
			activity.transferHelper.obtainMessage(
					1,
					response.getMessage()).sendToTarget();
		} else {
			activity.transferHelper.obtainMessage(
					2,
					response.getMessage()).sendToTarget();
		}
	}
}
