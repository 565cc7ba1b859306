/*
 * Retries loading the channel list when the empty view is tapped. Without a network connection it
 * shows a toast instead.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;

class EmptyViewRetryListener implements View.OnClickListener {

    final ChannelListFragment fragment;

    EmptyViewRetryListener(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadChannels();
        } else {
            ToastUtil.showNoNetworkToast(fragment.getActivity());
        }
    }
}
