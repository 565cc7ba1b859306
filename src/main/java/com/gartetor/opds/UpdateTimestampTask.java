/*
 * Same as the force variant, except that a true result turns the fragment's collected state off
 * instead of on.
 */
package com.gartetor.opds;

import com.gartetor.database.AppSettings;
import com.gartetor.task.AsyncCallback;

class UpdateTimestampTask extends AsyncCallback {
	final BookDetailFragment activity;
	UpdateTimestampTask(BookDetailFragment activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(Object arg) {
		Boolean ok = (Boolean) arg;
		if (ok) {
			AppSettings.setLastUpdateTime(activity.context, System.currentTimeMillis());
			activity.setCollectedState(false);
		}
	}
}
