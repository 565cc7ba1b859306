/*
 * BaseAsyncTask bound to WebViewer. When its back-gesture callback fires, the viewer is finished
 * through ActivityTransition.finishWithAnimation.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class ViewerTask extends BaseAsyncTask {

	final WebViewer viewer;

	ViewerTask(WebViewer viewer, Context context) {
		super(context);
		this.viewer = viewer;
	}

	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation(viewer);
	}
}
