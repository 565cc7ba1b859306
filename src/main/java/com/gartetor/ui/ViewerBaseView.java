/*
 * Asynchronous task created with a context and the borrowing-information viewer; it keeps the
 * viewer as a field, and all of its behavior comes from BaseAsyncTask.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class ViewerBaseView extends BaseAsyncTask {

	public ViewerBaseView(BorrowingInformationWebViewer viewer, Context context) {
		super(context);
		this.viewer = viewer;
	}

	/**
	 * Behaves exactly like BaseAsyncTask's forward gesture.
	 */
	@Override
	public boolean onForwardGesture() {
		return super.onForwardGesture();
	}
	
	private BorrowingInformationWebViewer viewer;
}
