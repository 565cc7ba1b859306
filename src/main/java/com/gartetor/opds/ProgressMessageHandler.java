/*
 * Applies path-check results on the main thread, and does nothing once the activity is finishing.
 * Message 1 shows the page's cover icon and, when it carries a URL, stores that URL in the saved
 * library record found by hashing the feed's site URL. Message 2 hides the icon.
 */
package com.gartetor.opds;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.OpdsLibraryInfo;

class ProgressMessageHandler extends Handler {
	final OpdsSiteActivity activity;
	private CatalogViews holder;

	ProgressMessageHandler(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (!activity.isFinishing()) {
				// 显示
				getHolder().coverView.setVisibility(View.VISIBLE);
				if (msg.obj != null) {
					Object obj = activity.subscriptionStore
							.query(com.elnoren.util.HashUtil.hash(activity.opdsFeed.getSiteUrl()));
					if (obj != null) {
						OpdsLibraryInfo libraryInfo = (OpdsLibraryInfo) obj;
						// Saves only when the stored URL is missing or different, so repeated
						// checks returning the same URL skip the write.
						if (libraryInfo.getSearchUrl() == null
								|| !libraryInfo.getSearchUrl()
										.equals(msg.obj)) {
							libraryInfo.setSearchUrl((String) msg.obj);
							activity.subscriptionStore
									.save(libraryInfo);
						}
					}
				}
			}
			break;
		case 2:
			if (!activity.isFinishing()) {
				// 隐藏
				getHolder().coverView.setVisibility(View.GONE);
			}
			break;
		}
	}

	private CatalogViews getHolder() {
		return holder;
	}

	public void setHolder(CatalogViews holder) {
		this.holder = holder;
	}
}
