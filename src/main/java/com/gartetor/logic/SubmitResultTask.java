/*
 * Sends a user's school, school id, username and real name to the edit-user-info endpoint and
 * reports whether the server accepted them. Each value is URL-encoded as UTF-8 before being
 * formatted into the URL. The Boolean result goes once to the listener set through setListener.
 */
package com.gartetor.logic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.util.Log;

import com.gartetor.ApiUrls;
import com.gartetor.document.IndexedLabel;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.task.AsyncCallback;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

public class SubmitResultTask extends BackgroundTask<String, Void, Boolean> {
	private static final String TAG = SubmitResultTask.class.getSimpleName();
	private TaskListener listener;

	@Override
	protected Boolean doInBackground(String... params) {
		// Exactly four parameters are required, in this order, while the URL takes them as school
		// id, real name, school and username.
		String school = params[0];
		String schoolId = params[1];
		String username = params[2];
		String realname = params[3];

		try {
			schoolId = URLEncoder.encode(schoolId, "UTF-8");
			realname = URLEncoder.encode(realname, "UTF-8");
			school = URLEncoder.encode(school, "UTF-8");
			username = URLEncoder.encode(username, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = String.format(ApiUrls.editUserInfoUrl, schoolId, realname,
				school, username);
		IndexedLabel result = JsonResponseParser.parseMessageResult(url);

		// Only a parsed result with index 1 counts as success; a null result or any other index
		// gives false.
		if (result != null && result.getIndex() == 1) {
			Log.i(TAG,
					"submit result:"
							+ (result.getLabel() != null ? result.getLabel()
									: "") + ", state code:" + result.getIndex());
			return true;
		} else {
			Log.i(TAG, "submit failed");
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

	public void setListener(AsyncCallback listener) {
		this.listener = listener;
	}
}
