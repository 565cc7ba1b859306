/*
 * When subscribing finishes, the result value is ignored: the channel gets add state 2, the added
 * label is shown and the subscription change time is set to now. If the activity holds a remote
 * service, the subscription is also reported to it.
 */
package com.gartetor.ui.rss;

import com.R;
import com.gartetor.database.AppSettings;
import com.gartetor.task.AsyncCallback;

class SubscribeTask extends AsyncCallback{

	final RssChannelContentActivity activity;
	
	SubscribeTask(RssChannelContentActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onPostExecute(Object data) {
		activity.channelInfo.setAddState(2);
		activity.addedText.setText(R.string.added_subscription);
		AppSettings.setSubscriptionChangeTime(activity.context, System.currentTimeMillis());
		activity.isAdded = true;
		if(activity.remoteService != null){
			activity.remoteService.addHistory(activity.cataId, activity.channelInfo.getUuid(), 
					activity.channelInfo.getChannel(), activity.channelInfo.getResourceType());
		}
	}

}
