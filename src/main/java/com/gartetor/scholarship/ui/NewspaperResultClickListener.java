/*
 * Dialog button handler bound to one search result: any button press starts delivery of that
 * result's first URL through the activity.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

import com.gartetor.document.SearchResultInfo;

class NewspaperResultClickListener implements DialogInterface.OnClickListener {

	final SearchNewspaperActivity activity;
	private final SearchResultInfo result;
	
	NewspaperResultClickListener(SearchNewspaperActivity activity, SearchResultInfo result) {
		this.activity = activity;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startDelivery(result.getFirstUrl());
	}

}
