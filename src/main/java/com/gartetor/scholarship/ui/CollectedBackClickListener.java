/*
 * Click listener that acts as a back button by calling onBackPressed on its
 * BookNationwideCollected screen.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

class CollectedBackClickListener implements View.OnClickListener {

	final BookNationwideCollected activity;

	CollectedBackClickListener(BookNationwideCollected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
