/*
 * Dialog button handler whose click only dismisses the dialog it came from, leaving the fragment
 * untouched.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final SubscriptionFragment fragment;

	DismissListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
