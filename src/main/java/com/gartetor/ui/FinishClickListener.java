/*
 * Finishes the web app viewer on click.
 */
package com.gartetor.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {


	final WebAppWebViewer viewer;
	
	FinishClickListener(WebAppWebViewer viewer){
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view) {
		viewer.finish();
	}
}
