/*
 * Runs the book detail lookup off the UI thread: it parses the fragment's requestUrl, keeps the
 * returned address in bookUrl and posts the collected detail addresses to the fragment's handler.
 */
package com.gartetor.scholarship.ui;

import android.util.Log;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.helper.JsonResponseParser;

import java.util.ArrayList;

class BookDetailThread extends Thread {
		
		final BookDetailFragment detailActivity;
		
		BookDetailThread(BookDetailFragment detailActivity) {
			this.detailActivity = detailActivity;
		}



		@Override
		public void run() {
			try {
				// parseBookSearch fills urlList, which is sent as message 0 even when empty. An
				// exception sends message 0 with an empty list.
				ArrayList<BookDetailUrlInfo> urlList = new ArrayList<BookDetailUrlInfo>();
				Log.w("wsg", "phone's detailUrl = " + detailActivity.requestUrl);
				// bookUrl is assigned on this worker thread before message 0 is posted, so the
				// handler can read it when that message arrives.
				detailActivity.bookUrl = JsonResponseParser.parseBookSearch(detailActivity.requestUrl, urlList, detailActivity.detailResult);
				detailActivity.handler.obtainMessage(0, urlList).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				detailActivity.handler.obtainMessage(0, new ArrayList<BookDetailUrlInfo>()).sendToTarget();
			}
		}

	}
