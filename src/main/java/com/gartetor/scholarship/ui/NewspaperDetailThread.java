/*
 * Background thread that takes the text after the first '&' in query as a volume id, appends it to
 * yuntuMagSubmitUrl and requests it via transferDocument. Status 0 or 1 posts message 5 and any
 * other status posts message 7, both carrying the response message.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;

class NewspaperDetailThread extends Thread {

	final SearchNewspaperActivity activity;
	
	private final String query;
	
	NewspaperDetailThread(SearchNewspaperActivity activity, String query) {
		this.activity = activity;
		this.query = query;
	}
	
	@Override
	public void run() {
		// With no '&', indexOf returns -1, so substring(0) keeps the whole query.
		String volumeId = query.substring(query.indexOf('&')+1);
		String requestUrl = com.gartetor.scholarship.ApiUrls.yuntuMagSubmitUrl+volumeId;
		
		com.gartetor.scholarship.document.ApiResponse response = ScholarshipApi.transferDocument(requestUrl);
		
		int status = response.getStatus();
		if (status != 0 && status != 1) {
			activity.handler.obtainMessage(7, response.getMessage()).sendToTarget();
		} else {
			activity.handler.obtainMessage(5, response.getMessage()).sendToTarget();
		}
	}
	
}
