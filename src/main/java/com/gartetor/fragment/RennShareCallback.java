/*
 * Sends both callbacks of the renn SDK interface i to WeiboShareFragment.onStateChanged, ignoring
 * the response and error values.
 */
package com.gartetor.fragment;

import com.renn.rennsdk.i;
import com.renn.rennsdk.m;

class RennShareCallback implements i {
	final WeiboShareFragment fragment;

	RennShareCallback(WeiboShareFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void a(m response) {
		fragment.onStateChanged();
	}

	@Override
	public void a(String errorCode, String errorMessage) {
		fragment.onStateChanged();
	}
}
