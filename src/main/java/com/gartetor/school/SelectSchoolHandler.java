/*
 * Handler created along with the activity, so it is bound to the looper of the thread that builds
 * it. Message 0 carries the loaded list, which is shown through updateList with the progress bar
 * hidden, unless the activity is already destroyed.
 */
package com.gartetor.school;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class SelectSchoolHandler extends Handler {
	final SelectSchoolActivity activity;
	SelectSchoolHandler(SelectSchoolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (!activity.destroyed) {
				activity.updateList((List) msg.obj);
				activity.progressBar.setVisibility(View.GONE);
			}
			break;
		}
	}
}
