/*
 * Routes detail-fragment messages on the main thread. Message 0 hands the loaded URL list to the
 * fragment and 2 shows the progress bar. Message 3 dismisses the progress dialog and shows the
 * error text as a toast, and 4 sets the download button text to downloaded. Other codes, including
 * 1, are ignored.
 */
package com.gartetor.opds;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.gartetor.helper.ToastUtil;

import java.util.List;

@SuppressWarnings("unchecked")
class ResultMessageHandler extends Handler {
	
	final BookDetailFragment activity;
	
	ResultMessageHandler(BookDetailFragment fragment) {
		this.activity = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
			case 0:
				List urlInfoList = (List) msg.obj;
				activity.onUrlInfosLoaded(urlInfoList);
				
				break;
				
			case 2:
				// 开启进度条
				activity.progressBar.setVisibility(View.VISIBLE);
				break;
				
			case 3:
				// 显示错误,并关闭进度条
				String error = (String) msg.obj;
				activity.progressDialog.dismiss();
				ToastUtil.showToast(activity.context, error);

				break;
				
			case 4:
				Log.d("wsg", "onCompleted()");
				activity.downloadText.setText("已下载　");
				break;
				
			default:break;
		}
	}
}
