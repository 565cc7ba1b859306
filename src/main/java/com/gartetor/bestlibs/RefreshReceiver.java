/*
 * Listens for "com.superlib.getNextPageAction4Search" and, when the search fragment is not
 * loading, advances its static pageIndex and asks for that page. loadPage still refuses when
 * hasMore is false.
 */
package com.gartetor.bestlibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final BestLibsFragment fragment;

    RefreshReceiver(BestLibsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.superlib.getNextPageAction4Search") && !fragment.loading) {
            BestLibsFragment.pageIndex++;
            fragment.loadPage();
        }
    }
}
