/*
 * Logs video plays and downloads reported by broadcast, passing the video id to ActionLogger only
 * when the module extra is 1 and a videoId extra is present.
 */
package com.gartetor.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.video.util.AppConstants;
import com.gartetor.helper.ActionLogger;

public class VideoBradcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AppConstants.playVideoAction)) {
			// A missing module extra defaults to -1 and is ignored, like any value other than 1.
			int choice = intent.getIntExtra("module", -1);
			if (choice == 1) {
				String vid = intent.getStringExtra("videoId");
				if (vid != null) {
					ActionLogger.showVideo(vid);
				}
			}
		} else if (intent.getAction().equals(AppConstants.downloadVideoAction)) {
			int choice = intent.getIntExtra("module", -1);
			if (choice == 1) {
				String vid = intent.getStringExtra("videoId");
				if (vid != null) {
					ActionLogger.downVideo(vid);
				}
			}
		}
	}

}
