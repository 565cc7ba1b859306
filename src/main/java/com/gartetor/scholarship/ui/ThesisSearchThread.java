/*
 * Runs the thesis transfer request for the activity's transferUrl on a worker thread and reports
 * the response message back through the activity's handler.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.ApiResponse;

/*使用独立线程加载搜索结果列表*/
 class ThesisSearchThread extends Thread {
	
	final SearchThesisActivity activity;

	ThesisSearchThread(SearchThesisActivity searchableActivity) {
		activity = searchableActivity;
	}


	 @Override
	public void run() {
			ApiResponse response = ScholarshipApi.transferDocument(activity.transferUrl);
			// Statuses 0 and 1 both post message 5; every other status posts message 7, and each
			// carries response.getMessage().
			switch(response.getStatus()){
			case 1:
			case 0:
				activity.handler.obtainMessage(5, response.getMessage()).sendToTarget();
				break;
			default:
				activity.handler.obtainMessage(7, response.getMessage()).sendToTarget();
				break;
			}
	}

}
