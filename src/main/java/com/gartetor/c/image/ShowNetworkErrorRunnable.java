/*
 * Posted by GridListFragment when no network is available at start. It shows the overlay's retry
 * prompt, with the no-network message and the retry text on separate lines.
 */
package com.gartetor.c.image;

import com.app.R;

class ShowNetworkErrorRunnable implements Runnable {
	final GridListFragment owner;

	ShowNetworkErrorRunnable(GridListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.stateController.showRetry(owner.getString(R.string.message_no_network) + "\n"
				+ owner.getString(R.string.retry_load), 0);
	}
}
