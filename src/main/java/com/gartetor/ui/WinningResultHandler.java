package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WinningResultHandler extends Handler {

	public WinningResultHandler(BestBeautifulLibWinningActivity activity) {
		this.activity = activity;
	}

	/**
	 * What 0 reveals awaitImage. What 1 shows the message text in winInfoLayout instead. Both hide
	 * the progress bar, and other codes do nothing.
	 */
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
			case 0:
				activity.progressBar.setVisibility(View.GONE);
				activity.awaitImage.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.progressBar.setVisibility(View.GONE);
				activity.contentText.setText((CharSequence) msg.obj);
				activity.winInfoLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	private BestBeautifulLibWinningActivity activity;
}
