/*
 * Background thread that asks ScholarshipApi for the read and transfer links behind one detail URL
 * and posts the outcome to the fragment's message handler.
 */
package com.gartetor.scholarship.ui;

import android.util.Log;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.api.ScholarshipApi;

class DetailUrlFetcher extends Thread {

	final JournalDetailFragment owner;
	private final String url;
	
	DetailUrlFetcher(JournalDetailFragment owner,String url) {
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void run() {
		try {
			Log.w("journal", "phone's detailUrl = "+ url );
			SearchResultInfo result = new SearchResultInfo();
			// result goes into the call with fromFavorite; when that flag is set, the same object
			// is posted first, so bindResult runs before the link update because one handler
			// delivers messages in order.
			BookDetailUrlInfo book = ScholarshipApi.fetchDetailUrl(url,result,owner.fromFavorite);
			if (owner.fromFavorite){
				owner.messageHandler.obtainMessage(DetailMessageHandler.FETCH_DETAIL_RESULT, result).sendToTarget();
			}
			owner.messageHandler.obtainMessage(DetailMessageHandler.FETCH_DETAILURL_RESULT, book).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			// the handler then falls back to the search result's links
			owner.messageHandler.obtainMessage(DetailMessageHandler.FETCH_DETAILURL_RESULT, null).sendToTarget();
		}
	}
	
	
	
}
