/*
 * Records the current time as the favorite-modified time in AppSettings when an add-favorite task
 * reports success; on a false result nothing is stored.
 */
package com.gartetor.ui;

import com.gartetor.task.AsyncCallback;
import com.gartetor.database.AppSettings;

class AddFavoriteCallback extends AsyncCallback {

	final RssFavoriteManager manager;

	AddFavoriteCallback(RssFavoriteManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPostExecute(Object result) {
		boolean success = (Boolean) result;
		if (success) {
			AppSettings.setFavoriteModifiedTime(manager.context, System.currentTimeMillis());
		}
	}
}
