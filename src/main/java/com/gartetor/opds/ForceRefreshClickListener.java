/*
 * On click, flags the site activity to pop after returning, then switches back one page.
 */
package com.gartetor.opds;

import android.view.View;

class ForceRefreshClickListener implements View.OnClickListener {
	final OpdsSiteActivity activity;
	
	ForceRefreshClickListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popAfterReturn = true;
		activity.switchPage(false);
	}
}
