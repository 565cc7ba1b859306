/*
 * Parses a category JSON string into RssCataInfo items and publishes each one to the TaskListener.
 * A null JSON string publishes nothing. The listener then gets onPostExecute(null) and is cleared.
 * Both constructors ignore their arguments and keep no state.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.document.RssCataInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

public class RssCataLoadTask extends BackgroundTask<String, RssCataInfo, Void> {
	
	private TaskListener listener;
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((RssCataInfo[])values);
	}

	public RssCataLoadTask(Context context) {
		
	}
	
	public RssCataLoadTask() {
		
	}
	
	@Override
	protected void onPreExecute() {
		if(listener != null){
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		String json = params[0];
		
		if(json != null){
			List<RssCataInfo> list = new ArrayList<RssCataInfo>();
			JsonResponseParser.parseCataList(json, list);
			
			// parseCataList fills the list created just above, so only what the parser added is
			// published.
			if(list != null){
				
				for (RssCataInfo info : list) {
					publishProgress(info);
				}
			}
		}
		
		return null;
	}
	
	protected void reportProgress(RssCataInfo... info){
		if(!isCancelled() && listener != null){
			listener.onUpdateProgress(info[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Void object) {
		super.onPostExecute(object);
		
		if(listener != null){
			listener.onPostExecute(object);
		}
		
		
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
