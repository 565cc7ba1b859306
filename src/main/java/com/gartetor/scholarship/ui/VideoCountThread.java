/*
 * Fetches the total hit count for url on a worker thread, stores it on the activity and tells the
 * activity's handler whether anything was found.
 */
package com.gartetor.scholarship.ui;

import com.elnoren.video.parser.SearchResult;
import com.elnoren.video.db.SearchDataParser;

 class VideoCountThread extends Thread{
		
		private final String url;
		final SearchVideoActivity activity;
		
		
		VideoCountThread(SearchVideoActivity searchableActivity,
				String url) {
			activity = searchableActivity;
			this.url = url;
		}

		

		@Override
		public void run() {
			try {
				SearchDataParser dataParser = new SearchDataParser();
				String contUrl = url + "&getcount=1"; // 获取结果总数的URL
				SearchResult result = dataParser.parse(contUrl);
				System.out.println(contUrl);
				activity.hitCount = result.getTotalCount();
				// A count of -1 is stored in hitCount, leaves totalCount unchanged and posts
				// nothing.
				if (activity.hitCount == -1) {
					return;
				}
				// Zero posts message 4. A positive count is copied into totalCount before message
				// 5 is posted, because the handler reads totalCount; 37 sets both fields to 37.
				if (activity.hitCount == 0) {
					activity.handler.obtainMessage(4).sendToTarget();
				} else {
					activity.totalCount = activity.hitCount; // 设置检索结果总数
					activity.handler.obtainMessage(5, activity.hitCount).sendToTarget();
				}
			} catch (Exception e) {
			}

		}

	}
