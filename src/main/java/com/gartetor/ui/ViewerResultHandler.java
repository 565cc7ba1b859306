/*
 * On code 0, toasts that the current channel has no data, then posts message 1 with an empty
 * string to the viewer's own handler; other codes get only Handler's default handling.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.helper.ToastUtil;

class ViewerResultHandler extends Handler {

	public ViewerResultHandler(BorrowingInformationWebViewer viewer) {
		this.viewer = viewer;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			ToastUtil.showToast(viewer, "当前频道没有数据");
			viewer.handler.obtainMessage(1, "").sendToTarget();
		}
	}
	
	private BorrowingInformationWebViewer viewer;
}
