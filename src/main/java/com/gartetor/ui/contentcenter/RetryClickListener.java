/*
 * Retries the fragment's area load from the empty view only when a network is available. Otherwise
 * it shows the no-network toast and leaves the list as it is.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;

class RetryClickListener implements View.OnClickListener {
	final ContentCenterFragment fragment;

	RetryClickListener(ContentCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.ensureList();
		} else {
			ToastUtil.showNoNetworkToast(fragment.getActivity());
		}
	}
}
