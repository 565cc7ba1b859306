/*
 * Click handler that closes the activity hosting the given channel list fragment.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final ChannelListFragment fragment;

    BackButtonListener(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
