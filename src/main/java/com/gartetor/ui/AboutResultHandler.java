/*
 * Updates the about screen on the handler's thread once loading ends. Message 2 hides the content
 * and shows a load-failure tip. Message 1 starts the cover image load and fills the rule, reward
 * and date texts and the web view from aboutInfo.
 */
package com.gartetor.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.helper.Logger;

class AboutResultHandler extends Handler {

	public AboutResultHandler(BestBeautifulLibsAbout about) {
		this.about = about;
	}

	public void handleMessage(Message msg) {
		int what = msg.what;
		// Every message hides the progress bar and shows the content first, so an unknown code
		// leaves the content visible with no spinner.
		about.progressBar.setVisibility(View.GONE);
		about.contentLayout.setVisibility(View.VISIBLE);
		if (what == 2) {
			about.contentLayout.setVisibility(View.GONE);
			about.tipText.setText("加载失败");
		} else if (what == 1) {
			about.contentLayout.setVisibility(android.view.View.VISIBLE);
			Logger.log(about.aboutInfo.toString());
			about.loadCoverImage();
			String description = about.aboutInfo.get("des").toString();
			String reward = about.aboutInfo.get("reward").toString();
			String startTime = about.aboutInfo.get("startTime").toString();
			String endTime = about.aboutInfo.get("endTime").toString();

			about.ruleText.setText(description);
			about.rewardText.setText(reward);
			about.endDateView.setText(startTime);
			about.endDateText.setText(endTime);

			// The description is also rendered as HTML with the external storage directory as base
			// URL, so relative file references in it resolve against that directory.
			about.contentWebView.loadDataWithBaseURL(
					"file://" + Environment.getExternalStorageDirectory().getAbsolutePath(), description, "text/html",
					"utf-8", null);
		}
	}
	
	private BestBeautifulLibsAbout about;
}
