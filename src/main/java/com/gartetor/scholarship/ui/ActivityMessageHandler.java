/*
 * Handler that turns numbered messages into UI changes on a BookDetailFragment. Message 0 applies
 * a detail list, 2 shows the loading bar, 4 clears the download label, and 3 dismisses the
 * progress dialog and toasts the string in obj.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.gartetor.helper.ToastUtil;

import java.util.List;

class ActivityMessageHandler extends Handler {

	final BookDetailFragment activity;

	ActivityMessageHandler(BookDetailFragment activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List books = (List) msg.obj;
			activity.applyDetailList(books);
			break;
		case 2:
			activity.loadingBar.setVisibility(View.VISIBLE);
			break;
		case 4:
			Log.d("", "onCompleted()");
			activity.downloadText.setText("");
			break;
		// PurchaseRecommendThread sends this with a success text or an empty string.
		case 3:
			String buyResult = (String) msg.obj;
			activity.progressDialog.dismiss();
			ToastUtil.showToast(activity.context, buyResult);
			break;
		}
	}
}
