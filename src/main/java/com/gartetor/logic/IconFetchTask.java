/*
 * Downloads a channel icon to a local file when it is neither in the shared BitmapMemoryCache nor
 * already on disk. The parameters are icon URL, id and file path. A null or empty URL or id, or a
 * cache hit under "iconR_" plus the id (for example "iconR_42"), skips the download. The result is
 * always null, so the listener's onPostExecute receives null.
 */
package com.gartetor.logic;

import android.content.Context;
import android.graphics.Bitmap;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.image.BitmapMemoryCache;

import java.io.File;

public class IconFetchTask  extends BackgroundTask<String, RssChannelInfo, Bitmap> {
	
	private TaskListener listener;

	private BitmapMemoryCache cache;

	public IconFetchTask(Context context) {
		this.cache = BitmapMemoryCache.getInstance();
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((RssChannelInfo[])values);
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String iconUrl = params[0];//网络封面
		String id = params[1];
		String filePath = params[2];//本地封面

		if(iconUrl == null || iconUrl.equals("")){
			
		}else if(id == null || id.equals("")){
			
		}else if(cache.containsKey("iconR_" + id)){
			
		}else{
			File file = new File(filePath);
			// An existing file is never downloaded again, whatever its age.
			if(!file.exists())
			NetworkUtils.downloadFile(iconUrl, file.getAbsolutePath());
		}
			

		return null ;
	}
	
	protected void reportProgress(RssChannelInfo... info){
		if(listener != null){
			listener.onUpdateProgress(info);
		}
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if(listener != null){
			listener.onPostExecute(bitmap);
		}
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
	
}
