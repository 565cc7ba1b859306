/*
 * Background thread that submits a document transfer and reports success or failure to the
 * fragment's message handler.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.ApiResponse;

class TransferThread extends Thread {

	final JournalDetailFragment owner;
	
	TransferThread(JournalDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Only links containing mf.title= can be submitted. Everything from that parameter on is
		// appended to the submit URL, and a status of 0 or 1 counts as success.
		if (owner.transferUrl.contains("mf.title=")) {
			String mf = owner.transferUrl.substring(owner.transferUrl.indexOf("mf.title="));
			String urlStr = ApiUrls.yuntuMagSubmitUrl+mf;
			ApiResponse response = ScholarshipApi.transferDocument(urlStr);
			int code = response.getStatus();
			if (code == 0 || code == 1) {
				owner.messageHandler.obtainMessage(DetailMessageHandler.TRANSFER_SUCCESS, response.getMessage()).sendToTarget();
			} else {
				owner.messageHandler.obtainMessage(DetailMessageHandler.TRANSFER_FAIL, response.getMessage()).sendToTarget();
			}
		} else {
			owner.messageHandler.obtainMessage(DetailMessageHandler.TRANSFER_FAIL, "咨询提交失败！").sendToTarget();
		}
	}
}
