/*
 * Dialog button handler that ignores which button was pressed and has the web app viewer open the
 * bookshelf.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

	final WebAppWebViewer viewer;
	
	ReloadClickListener(WebAppWebViewer viewer){
		this.viewer = viewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		viewer.openBookshelf();
	}
}
