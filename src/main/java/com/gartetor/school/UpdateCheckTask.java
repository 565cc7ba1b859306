/*
 * Compares the locally saved school-data version with the one JsonResponseParser returns for the
 * all-schools URL, and reports true only when they differ and the remote one is not "0". A newer
 * version is kept in the static selectedCode for UpdateCheckCallback to read, so the latest check
 * decides its value. The optional callback receives the pre- and post-execute events.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.ApiUrls;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

/**
 * 
 * 检查当前的学校数据是否是最新的版本
 * 
 */
public class UpdateCheckTask extends BackgroundTask<Void, Void, Boolean> {

	private Context context;
	private TaskListener callback;
	public static String selectedCode;

	public UpdateCheckTask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return hasNewVersion();
	}

	private boolean hasNewVersion() {
		String currentVersion = UserPrefs.getVersion(context);
		String version = JsonResponseParser.parseVersion(ApiUrls.appSchoolsAllUrl);
		if (version.equals("0") || currentVersion.equals(version)) {
			return false;
		}
		selectedCode = version;
		return true;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onPostExecute(result);
		}
		// Drops context and callback after delivery, so the finished task holds neither.
		context = null;
		callback = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	public void setCallback(TaskListener callback) {
		this.callback = callback;
	}

}
