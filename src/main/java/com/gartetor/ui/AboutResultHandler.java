package com.gartetor.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elnoren.video.util.Logger;

class AboutResultHandler extends Handler {

	public AboutResultHandler(BestBeautifulLibsAbout about) {
		this.about = about;
	}

	/**
	 * The loading view is hidden for every message. 2 means loading failed; 1 means aboutInfo has
	 * been filled. Any other code just shows the content.
	 */
	public void handleMessage(Message msg) {
		int what = msg.what;
		about.loadingView.setVisibility(View.GONE);
		about.contentView.setVisibility(View.VISIBLE);
		if (what == 2) {
			about.contentView.setVisibility(View.GONE);
			about.statusText.setText("加载失败");
		} else if (what == 1) {
			about.contentView.setVisibility(android.view.View.VISIBLE);
			Logger.log(about.aboutInfo.toString());
			about.showAbout();
			String description = about.aboutInfo.get("des").toString();
			String reward = about.aboutInfo.get("reward").toString();
			String startTime = about.aboutInfo.get("startTime").toString();
			String endTime = about.aboutInfo.get("endTime").toString();

			about.descView.setText(description);
			about.rewardView.setText(reward);
			about.startTimeView.setText(startTime);
			about.endTimeView.setText(endTime);

			// The description is rendered as HTML with external storage as the base URL, so
			// relative paths inside it resolve against local files.
			about.webView.loadDataWithBaseURL(
					"file://" + Environment.getExternalStorageDirectory().getAbsolutePath(), description, "text/html",
					"utf-8", null);
		}
	}
	
	private BestBeautifulLibsAbout about;
}
