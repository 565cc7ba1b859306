/*
 * Click listener that opens the activity's search dialog through showSearchDialog.
 */
package com.gartetor.opds;

import android.view.View;

class SiteButtonListener implements View.OnClickListener {
	
	SiteButtonListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}
	
	final OpdsSiteActivity activity;

	@Override
	public void onClick(View v) {
		
		activity.showSearchDialog();
	}
}
