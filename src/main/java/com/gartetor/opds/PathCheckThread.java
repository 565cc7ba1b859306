/*
 * Background thread that asks the feed for a search URL. If the page given to setHolder exists and
 * is not stopped, it posts message 1 carrying the URL, or message 2 when the URL is null or empty,
 * to the handler given to setHandler. A page must be set before start, or no message is posted.
 */
package com.gartetor.opds;

import android.os.Handler;

public class PathCheckThread extends Thread {
	final OpdsSiteActivity activity;
	private Handler handler;
	private CatalogViews holder;

	public PathCheckThread(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		String domain = activity.opdsFeed.requestSearchUrl();
		if (domain == null || domain.equals("")) {
			if (holder != null && !holder.stopped) {
				// 返回结果不对，隐藏图标
				handler.sendEmptyMessage(2);
			}
		} 
		else {
			if (holder != null && !holder.stopped) {
				handler.obtainMessage(1, domain).sendToTarget();
			}
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setHolder(CatalogViews holder) {
		this.holder = holder;
	}
}
