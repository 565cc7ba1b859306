/*
 * Toasts and finishes the loading journal activity on code 0 (file fetch failed) or 1 (page type
 * unsupported); any other code is ignored.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.helper.ToastUtil;

class LoadFailureHandler extends Handler {

	final LoadingJournalActivity activity;
	
	LoadFailureHandler(LoadingJournalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			ToastUtil.showToast(activity, "获取文件失败");
			activity.finish();
			break;
		case 1:
			ToastUtil.showToast(activity, "解析页码失败，暂不支持该页类型");
			activity.finish();
			break;
		}
	}
	
}
