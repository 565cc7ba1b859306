/*
 * Shows the no-network message plus a retry prompt in the fragment's load-state view, which must
 * already be attached.
 */
package com.gartetor.bestlibs;

import com.gartetor.R;

class NoNetworkRunnable implements Runnable {
	final BestLibsFragment2 fragment;

	NoNetworkRunnable(BestLibsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadStateView.showRetry(fragment.getString(R.string.message_no_network) + "\n"
						+ fragment.getString(R.string.retry_load),
				0);
	}
}
