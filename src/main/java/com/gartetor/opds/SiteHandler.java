/*
 * Handler that reacts only to message code 1, by telling the activity's searchAdapter that its
 * data changed; any other code is ignored. It uses Handler's no-argument constructor, so it runs
 * on the looper of the thread that creates it.
 */
package com.gartetor.opds;

import android.os.Handler;
import android.os.Message;

class SiteHandler extends Handler {
	
	SiteHandler(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	final OpdsSiteActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		
		if(msg.what == 1) {
			activity.searchAdapter.notifyDataSetChanged();
		}
	}
}
