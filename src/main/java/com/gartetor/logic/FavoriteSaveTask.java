/*
 * Adds a favorite to FavoriteDao or deletes it by title, as chosen by the constructor's add flag,
 * and passes the Boolean outcome to the listener. When adding a favorite of type 13 that has a
 * publisher value, the task first fetches the page at that address to fill in the author, url and
 * isbn.
 */
package com.gartetor.logic;

import com.elnoren.core.util.StringUtil;
import com.gartetor.database.FavoriteDao;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.NetworkUtils;

public class FavoriteSaveTask extends
		BackgroundTask<RssFavoriteInfo, Void, Boolean> {

	private TaskListener listener;
	private FavoriteDao favoriteStore;
	private boolean add = true;

	public FavoriteSaveTask(FavoriteDao favoriteStore, boolean add) {
		this.favoriteStore = favoriteStore;
		this.add = add;
	}

	@Override
	protected Boolean doInBackground(RssFavoriteInfo... params) {
		RssFavoriteInfo favoriteInfo = params[0];
		if (favoriteInfo == null) {
			return false;
		}

		if (favoriteStore != null) {

			if (add && favoriteInfo != null
					&& favoriteInfo.getFavoriteType() == 13
					&& !StringUtil.isEmpty(favoriteInfo.getPublisher())) {
				// The publisher field is used as the address to fetch.
				String text = NetworkUtils.getResponseContent(favoriteInfo.getPublisher());

				if (StringUtil.isEmpty(favoriteInfo.getAuthor())
						&& text.contains("<title>")
						&& text.indexOf("</title>") > text.indexOf("<title>")) {
					// Offset 7 is the length of <title>. For <title>Ab</title> at position 0, the
					// author becomes the text from index 7 to 9, which is Ab. This happens only
					// when no author is set yet.
					favoriteInfo.setAuthor(text.substring(
							text.indexOf("<title>") + 7,
							text.indexOf("</title>")));
				}

				int startIndex = -1;
				if (text.contains("<p>")) {
					startIndex = text.indexOf("<p>");
					int endIndex = text.lastIndexOf("</p>");
					if (startIndex > -1 && endIndex > -1) {
						// The url becomes the markup from the first <p> through the end of the
						// last </p>. Adding 4 includes that closing tag.
						favoriteInfo.setUrl(text
								.substring(startIndex, endIndex + 4));
					}
				}

				// Isbn is the text after the last '>' before the final </div> ahead of the first
				// <p>, trimmed and with &nbsp; removed. A <p> at position 0 skips this.
				if (startIndex > 0) {
					text = text.substring(0, startIndex);
					if (text.contains("</div>")) {
						text = text.substring(0, text.lastIndexOf("</div>"));
						text = text.substring(text.lastIndexOf(">") + 1).trim().replaceAll("&nbsp;", "");
						favoriteInfo.setIsbn(text);
					}
				}
			}

			// Deletion is keyed on the title, and the store's own result is returned.
			return add ? favoriteStore.save(favoriteInfo) : favoriteStore
					.delete(favoriteInfo.getTitle());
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
