/*
 * Converts a news detail into a favorite with DocumentConverter. Depending on the add flag given
 * at construction, it either saves the favorite to FavoriteDao or deletes the favorite with the
 * same title. The listener receives the Boolean outcome and is then cleared.
 */
package com.gartetor.logic;

import com.gartetor.database.FavoriteDao;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

public class NewsFavoriteTask extends
		BackgroundTask<RssNewsDetailInfo, Void, Boolean> {

	private TaskListener listener;
	private FavoriteDao favoriteStore;
	private boolean add = true;

	public NewsFavoriteTask(FavoriteDao favoriteStore, boolean add) {
		this.favoriteStore = favoriteStore;
		this.add = add;
	}

	@Override
	protected Boolean doInBackground(RssNewsDetailInfo... params) {
		RssNewsDetailInfo newsInfo = params[0];
		// A null news item or a missing store yields false without touching the store.
		if (newsInfo == null) {
			return false;
		}

		if (favoriteStore != null) {
			RssFavoriteInfo favorite = DocumentConverter
					.toFavoriteInfo(newsInfo);
			return add ? favoriteStore.save(favorite) : favoriteStore
					.delete(favorite.getTitle());
		}

		return false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
