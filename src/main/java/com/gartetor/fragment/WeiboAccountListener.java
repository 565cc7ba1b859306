/*
 * Relays WeiboDataListener events to WeiboShareFragment: a data change redraws the account rows
 * through refreshAccounts, and a refresh calls onStateChanged.
 */
package com.gartetor.fragment;

import com.gartetor.weibo.WeiboDataListener;

class WeiboAccountListener implements WeiboDataListener {

	final WeiboShareFragment fragment;
	
	WeiboAccountListener(WeiboShareFragment weiboFragment) {
		super();
		this.fragment = weiboFragment;
	}

	@Override
	public void onDataChanged() {
		fragment.refreshAccounts();		
	}

	@Override
	public void onRefresh() {
		fragment.onStateChanged();
	}
	
}
