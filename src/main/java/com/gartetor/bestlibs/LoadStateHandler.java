/*
 * Applies load-state messages from BestLibsFragment2. Code 2 removes the load-state view and sets
 * needsLoadState so the next initLoadState reattaches one. Code 1 shows a retry prompt, preceded
 * by a no-network line when the network is down.
 */
package com.gartetor.bestlibs;

import android.os.Handler;
import android.os.Message;

import com.gartetor.R;
import com.gartetor.helper.NetworkUtils;

class LoadStateHandler extends Handler {
	final BestLibsFragment2 fragment;

	LoadStateHandler(BestLibsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		if (what == 2) {// 成功获取到数据
			fragment.loadStateView.removeSelf(fragment.getChildFragmentManager());
			fragment.needsLoadState = true;
		} else if (what == 1) {
			if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
				fragment.loadStateView.showRetry(fragment.getString(R.string.retry_load), 0);
			} else {
				fragment.loadStateView.showRetry(fragment.getString(R.string.message_no_network) + "\n"
								+ fragment.getString(R.string.retry_load),
						0);
			}
		}
	}
}
