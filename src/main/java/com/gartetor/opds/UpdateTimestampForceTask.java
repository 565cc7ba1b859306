/*
 * When the background result is true, stores the current time as the last update time and turns
 * the fragment's collected state on. A null result throws on unboxing.
 */
package com.gartetor.opds;

import com.gartetor.database.AppSettings;
import com.gartetor.task.AsyncCallback;

class UpdateTimestampForceTask extends AsyncCallback {
	final BookDetailFragment activity;
	UpdateTimestampForceTask(BookDetailFragment activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(Object arg) {
		Boolean ok = (Boolean) arg;
		if (ok) {
			AppSettings.setLastUpdateTime(activity.context, System.currentTimeMillis());
			activity.setCollectedState(true);
		}
	}
}
