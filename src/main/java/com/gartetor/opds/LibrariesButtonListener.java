/*
 * Click listener that opens OpdsLibrariesActivity's add dialog through showAddDialog, whichever
 * view was clicked.
 */
package com.gartetor.opds;

import android.view.View;

class LibrariesButtonListener implements View.OnClickListener {
	
	LibrariesButtonListener(OpdsLibrariesActivity activity) {
		this.activity = activity;
	}
	
	final OpdsLibrariesActivity activity;

	@Override
	public void onClick(View v) {
		
		activity.showAddDialog();
	}
	
	
}
