/*
 * Receiver that calls MyBestLibsFragment.loadNextPage for every broadcast it gets, without reading
 * the intent. Which action reaches it depends on the filter it is registered with.
 */
package com.gartetor.bestlibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Loads the next page of the user's posters when the image pager, nearing the end of the loaded
 * ones, asks for more.
 */
class NextPageReceiver extends BroadcastReceiver {

    final MyBestLibsFragment fragment;

    NextPageReceiver(MyBestLibsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadNextPage();
    }
}
