/*
 * Saves a web app as a collection for the current user in the background. The WebAppInfo is
 * converted to an RssCollectionsInfo, tagged with the username and school id from UserPrefs, and
 * saved in the given CollectionDao. The listener is then notified with a null result.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

public class WebAppSaveTask extends BackgroundTask<WebAppInfo, Void, Void> {

	private Context context;
	private CollectionDao store;
	private TaskListener listener;

	public WebAppSaveTask (Context context, CollectionDao store) {
		this.context = context;
		this.store = store;
	}

	@Override
	protected Void doInBackground(WebAppInfo... params) {
		WebAppInfo webapp = params[0];
		// A null web app or store skips the save silently, and the listener is still notified.
		if (webapp != null && store != null) {
			String username = UserPrefs.getUsername(context);
			int userid = UserPrefs.getSchoolId(context);
			RssCollectionsInfo collection = DocumentConverter.toCollectionsInfo(
					webapp, context);
			// The username goes into the url field and the school id into rank.
			collection.setUrl(username);
			collection.setRank(userid);
			store.save(collection);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(result);
		}
		// Both references are dropped after notification, so the listener is told only once.
		context = null;
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
