/*
 * BaseAsyncTask for BookDocumentTransfer whose only override closes that screen through
 * ActivityTransition.finishWithAnimation on a back gesture.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class TransferDocumentTask extends BaseAsyncTask {
	
	final BookDocumentTransfer activity;
	TransferDocumentTask(BookDocumentTransfer activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation(activity);
	}
}
