/*
 * Loads a category list in the background by filling the videoCatasUrl template and passing it to
 * the category parser, then publishes each parsed NamedInfo to the optional listener and finally
 * hands it the PageInfo result.
 */
package com.gartetor.logic;

import com.elnoren.video.info.PageInfo;
import com.gartetor.ApiUrls;
import com.gartetor.document.NamedInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体加载
 */
public class NamedInfoLoadTask extends BackgroundTask<Void, NamedInfo, PageInfo> {
	
	private static final String TAG = NamedInfoLoadTask.class.getSimpleName();

	private TaskListener listener;

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected PageInfo doInBackground(Void... params) {
		List<NamedInfo> nlist = new ArrayList<NamedInfo>();
		String videoCatasUrl = ApiUrls.videoCatasUrl;
		// The template is filled with the values 1 and 1000, in that order.
		videoCatasUrl = String.format(videoCatasUrl, 1,1000);
		Logger.debug(TAG, ""+videoCatasUrl);
		PageInfo result = JsonResponseParser.parseCategoryList(videoCatasUrl, nlist);

		for (NamedInfo namedInfo : nlist) {
			publishProgress(namedInfo);
		}

		return result;
	}

	/**
	 * Progress is dropped once the task is cancelled or when no listener is set.
	 */
	protected void notifyProgress(NamedInfo... values) {
		if (!isCancelled() && listener != null)
			listener.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(PageInfo result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Casts the progress values back to NamedInfo[] for notifyProgress.
		notifyProgress((NamedInfo[]) values);
	}

}
