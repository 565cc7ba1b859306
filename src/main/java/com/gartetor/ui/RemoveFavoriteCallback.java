/*
 * Records the current time as the favorite-modified time in AppSettings when a remove-favorite
 * task reports success; on a false result nothing is stored.
 */
package com.gartetor.ui;

import com.gartetor.task.AsyncCallback;
import com.gartetor.database.AppSettings;

class RemoveFavoriteCallback extends AsyncCallback {

	final RssFavoriteManager manager;

	RemoveFavoriteCallback(RssFavoriteManager manager) {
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
