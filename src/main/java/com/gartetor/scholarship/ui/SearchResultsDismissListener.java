/*
 * When the results popup is dismissed, logs it under the activity's tag and calls
 * animateMask(false) on SearchResultsActivity.
 */
package com.gartetor.scholarship.ui;

import android.widget.PopupWindow;

import com.gartetor.helper.Logger;

class SearchResultsDismissListener implements PopupWindow.OnDismissListener {

	final SearchResultsActivity activity;
	
	SearchResultsDismissListener(SearchResultsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		Logger.log(activity.logTag, " on dismiss");
		activity.animateMask(false);
	}

}
