/*
 * Loads one page of video results on a worker thread and posts it to the activity's handler.
 * Unless appending, message 7 is posted first to clear the list. The page then goes as maps keyed
 * "videoInfo" in message 0 for a fresh load or 3 for an append, and message 4 reports an empty or
 * null page.
 */
package com.gartetor.scholarship.ui;

import android.util.Log;

import com.elnoren.video.info.PlayListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class VideoLoadThread extends Thread {
	
	final SearchVideoActivity activity;
	private boolean appendMode = false;
	
	public VideoLoadThread(SearchVideoActivity searchableActivity,
			boolean append) {
		activity = searchableActivity;
		appendMode = append;
	}



	@Override
	public void run() {
		// Both messages go through the same handler queue, so the clear is handled before the new
		// page's message 0.
		if (!appendMode) {
			activity.handler.obtainMessage(7).sendToTarget(); // 清空列表
		}
		ArrayList<Map<String, Object>> currentLevelList = new ArrayList<Map<String, Object>>();
		ArrayList<PlayListCallback> callbackList = new ArrayList<PlayListCallback>();
		String url = activity.url;
		// The page number is appended to a local copy of the base url, e.g. page 2 adds "&page=2";
		// activity.url itself stays unchanged.
		url = url + "&page=" + activity.page;
		callbackList = activity.loadCategory(url);
		Log.i("wzw", activity.url);
		if (callbackList != null && callbackList.size() > 0) {
			for (int i = 0; i < callbackList.size(); i++) {
				PlayListCallback callBack = new PlayListCallback();
				HashMap<String, Object> map = new HashMap<String, Object>();
				callBack = callbackList.get(i);
				map.put("videoInfo", callBack);
				currentLevelList.add(map);
			}
			if (appendMode) {
				activity.handler.obtainMessage(3, currentLevelList).sendToTarget();
			} else {
				activity.handler.obtainMessage(0, currentLevelList).sendToTarget();
			}
		} else {
			// An empty or null page posts 4 in both modes; the handler then hides the footer and
			// the progress bar.
			activity.handler.obtainMessage(4).sendToTarget();
		}
	}

}
