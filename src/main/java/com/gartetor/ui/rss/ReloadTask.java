/*
 * Reacts to the back gesture by finishing the activity through finishWithResult.
 */
package com.gartetor.ui.rss;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class ReloadTask extends BaseAsyncTask{

	final RssChannelContentActivity activity;

	ReloadTask(RssChannelContentActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onBackGesture() {
		activity.finishWithResult();
	}
	
}
