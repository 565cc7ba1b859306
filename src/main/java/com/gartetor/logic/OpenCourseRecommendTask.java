/*
 * Loads a page of recommended open courses and streams them to a listener. doInBackground parses
 * the list from the URL in the first argument and publishes each course separately, so the
 * listener gets one onUpdateProgress per item. It then returns the page info, which onPostExecute
 * forwards.
 */
package com.gartetor.logic;

import com.elnoren.video.info.PageInfo;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class OpenCourseRecommendTask extends BackgroundTask<String, OpenCourseRecommendInfo, PageInfo>{

	private TaskListener listener;

	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((OpenCourseRecommendInfo[]) values);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected PageInfo doInBackground(String... args) {
		List<OpenCourseRecommendInfo> courseList = new ArrayList<OpenCourseRecommendInfo>();
		// The parser fills courseList and returns the paging info; courses are published only
		// after the whole list is parsed.
		PageInfo pageInfo = JsonResponseParser.parseOpenCourseList(args[0], courseList);
		for(OpenCourseRecommendInfo info : courseList)
		{
			publishProgress(info);
		}
	 	return pageInfo;
	}
	
	/**
	 * 通报进度信息
	 */
	protected void reportProgress(OpenCourseRecommendInfo... progress) {
		// After cancellation, queued progress items are dropped; only the first element of each
		// batch is forwarded, matching the single item each publishProgress call sends.
		if (!isCancelled()) {
			if (listener != null) {
				listener.onUpdateProgress(progress[0]);
			}
		}
	}

	@Override
	protected void onPostExecute(PageInfo result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
