/*
 * Downloads a channel cover image to a local path. The parameters are channel id, destination path
 * and cover URL. When the URL is null or does not start with "http", the task asks the server for
 * the channel's cover and gives up if that returns nothing. The listener gets onPostExecute(null)
 * when done.
 */
package com.gartetor.logic;


import com.gartetor.ApiUrls;
import com.gartetor.document.BookMeta;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.NetworkUtils;

public class DownloadFileTask extends BackgroundTask<String, Void, Void>{
	
	private TaskListener listener;
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Void[])values);
	}

	@Override
	protected Void doInBackground(String... params) {
	    String channelId = params[0];
	    String path = params[1];
	    String coverUrl = params[2];
	    
	    if((null == coverUrl) || (!coverUrl.startsWith("http")) || (coverUrl.equals(""))){
	    	
	    	// channelId fills the format placeholder of ApiUrls.channelCoverUrl.
	    	String nocachedURL = String.format(ApiUrls.channelCoverUrl, channelId);
	    	
	    	BookMeta meta = JsonResponseParser.parseNewsCovers(nocachedURL);
	    	if(meta != null){
	    		coverUrl = meta.getCover();
	    		
	    	}
	    	else{
	    		return null;
	    	}
	    }

	    if(coverUrl != null){
			NetworkUtils.downloadFile(coverUrl, path);
		}  
		return null;
	}
	
	@Override
	protected void onPostExecute(Void object) {
		super.onPostExecute(object); 
		if(listener != null){
			listener.onPostExecute(object);
		}
		listener = null;
	}
	
	protected void reportProgress(Void... info){
		super.onProgressUpdate(info);
		if(listener != null){
			listener.onUpdateProgress(info);
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}	
}
