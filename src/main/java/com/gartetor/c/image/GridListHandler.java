/*
 * Handles GridListFragment's load-outcome messages. Code 2 removes the load-state overlay and
 * marks it for reattaching. Code 1 shows a retry prompt, with a no-network line added when the
 * device is offline.
 */
package com.gartetor.c.image;

import android.os.Handler;
import android.os.Message;

import com.app.R;
import com.gartetor.helper.NetworkUtils;

class GridListHandler extends Handler {
	final GridListFragment owner;

	GridListHandler(GridListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:// loaded
			owner.stateController.removeSelf(owner.getChildFragmentManager());
			// Lets initStateController attach a fresh overlay on a later first-page load.
			owner.needsStateInit = true;
			break;
		case 1:// retry
			if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
				owner.stateController.showRetry(owner.getString(R.string.message_no_network)
						+ "\n" + owner.getString(R.string.retry_load), 0);
			} else {
				owner.stateController.showRetry(owner.getString(R.string.retry_load), 0);
			}
			break;
		}
	}
}
