/*
 * On the load-next-page broadcast, advances the shared static page and loads it unless a load is
 * already running. It checks only loadingInProgress, not hasMore or network availability.
 */
package com.gartetor.bestlibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.AppActions;

class RefreshReceiver2 extends BroadcastReceiver {
	final BestLibsFragment2 fragment;

	RefreshReceiver2(BestLibsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppActions.loadNextPageAction)) {
            if (!fragment.loadingInProgress) {
                BestLibsFragment2.page++;
                fragment.loadPage();
            }
		}
	}
}
