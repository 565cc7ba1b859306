/*
 * Handler that shows the result of a document transfer on BookDocumentTransfer. In both cases it
 * first dismisses the progress dialog. Message 1 then shows the server text in an alert whose
 * single yes button closes it, and message 2 shows the text as a toast.
 */
package com.gartetor.scholarship.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.gartetor.scholarship.StringRes;
import com.gartetor.helper.ToastUtil;

class TransferMessageHandler extends Handler {

	final BookDocumentTransfer activity;

	TransferMessageHandler(BookDocumentTransfer activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 传阅成功，有提示
			// The progress dialog is dismissed before the alert opens, so the two never show
			// together.
			activity.progressDialog.dismiss();
			String message = (String) msg.obj;
			AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
			builder1.setTitle("");
			builder1.setMessage(message);
			builder1.setPositiveButton(StringRes.yes,
					new TransferDismissClickListener(this));
			Dialog dialog = builder1.create();
			dialog.show();
			break;

		case 2:// 没有分享成功
			activity.progressDialog.dismiss();
			String message2 = (String) msg.obj;
			ToastUtil.showToast(activity, message2);
			break;
		}
	}
}
