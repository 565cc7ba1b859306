package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WinningResultHandler extends Handler {

	public WinningResultHandler(BestBeautifulLibWinningActivity activity) {
		this.activity = activity;
	}

	/**
	 * What 0 reveals contentView. What 1 shows the message text in resultView instead. Both hide
	 * the progress view, and other codes do nothing.
	 */
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
			case 0:
				activity.progressView.setVisibility(View.GONE);
				activity.contentView.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.progressView.setVisibility(View.GONE);
				activity.messageText.setText((CharSequence) msg.obj);
				activity.resultView.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	private BestBeautifulLibWinningActivity activity;
}
