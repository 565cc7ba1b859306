/*
 * Background thread that submits a recommend-to-buy request for a key and posts message 3 to the
 * fragment's handler. It carries a success text when the API returns 1, otherwise an empty string.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;

class PurchaseRecommendThread extends Thread {
	
	final BookDetailFragment activity;

	private final String key;
	PurchaseRecommendThread(BookDetailFragment activity, String key) {
		super();
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void run() {
		int result = ScholarshipApi.buyRecommended(key);
        if(result==1){
        	activity.handler.obtainMessage(3, "推荐购买成功")
					.sendToTarget();
        }else{
        	activity.handler.obtainMessage(3, "")
				.sendToTarget();
        }
	}
}
