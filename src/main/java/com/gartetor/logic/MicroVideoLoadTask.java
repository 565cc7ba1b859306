/*
 * Parses a micro-video JSON string into MicroVideoInfo items, publishes each one to the
 * TaskListener and returns the parser's PageInfo. The listener receives that PageInfo in
 * onPostExecute. The listener is notified before the work starts and is not cleared afterwards.
 */
package com.gartetor.logic;

import com.elnoren.video.info.PageInfo;
import com.gartetor.document.MicroVideoInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

public class MicroVideoLoadTask extends BackgroundTask<String, MicroVideoInfo, PageInfo> {
	
	private TaskListener listener;
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((MicroVideoInfo[])values);
	}
	
	@Override
	protected void onPreExecute() {
		if(listener != null){
			listener.onPreExecute();
		}
	}

	@Override
	protected PageInfo doInBackground(String... params) {
		PageInfo result;
		
		List<MicroVideoInfo> list = new ArrayList<MicroVideoInfo>();
		result = JsonResponseParser.parseMicroVideoList(params[0], list);
		// Every item is parsed before the first one is published, and items go out in list order.
		for (MicroVideoInfo info : list) {
			// Items go to the listener through publishProgress, so it is called on the main thread.
			publishProgress(info);
		}
			
		return result;
	}
	
	protected void reportProgress(MicroVideoInfo... info){
		if(!isCancelled() && listener != null){
			listener.onUpdateProgress(info[0]);
		}
	}
	
	@Override
	protected void onPostExecute(PageInfo object) {
		super.onPostExecute(object);
		if(listener != null){
			listener.onPostExecute(object);
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
