/*
 * Calls JsonResponseParser.parseBestLibsList, which fills the passed list with maps and returns
 * the paging info. The maps are then streamed to a TaskListener through onUpdateProgress, one call
 * each, before onPostExecute hands over the PageInfo. The listener is cleared afterwards, so an
 * instance serves one run.
 */
package com.gartetor.logic;

import com.elnoren.video.info.PageInfo;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses a best-libs JSON list and publishes each map in order, then delivers the PageInfo. If
 * that is null, nothing is published and the listener gets null.
 */
public class MapLoadTask extends BackgroundTask<String, Map<String, BestLibsInfo>, PageInfo> {

	TaskListener listener = null;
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
	protected void onProgressUpdate(Object... values) {
		// Each progress batch holds the single map published in one loop step, and reportProgress
		// forwards only that first element.
		reportProgress((Map<String, BestLibsInfo>[]) values);
	}
	
	@Override
	protected PageInfo doInBackground(String... arg0) {
		String json = arg0[0];
		
		List<Map<String, BestLibsInfo>> mapList = new ArrayList<Map<String, BestLibsInfo>>();
		PageInfo paper = JsonResponseParser.parseBestLibsList(json, mapList);
        if (paper != null) {
        	for (int i = 0; i < mapList.size(); ++i) {
        		publishProgress(mapList.get(i));
        	}
        	return paper;
        } else {
        	return null;
        }
	}

	protected void reportProgress(Map<String, BestLibsInfo>...item) {
		if (listener != null) {
			// The listener receives the maps in the same order the parser put them in the list.
			listener.onUpdateProgress(item[0]);
		}
	}
	
	@Override
	protected void onPostExecute(PageInfo paper) {
		if (listener != null) {
			listener.onPostExecute(paper);
		}
		listener = null;
	}
}
