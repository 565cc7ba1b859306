/*
 * Downloads a URL to a file path, taking params[0] as the URL and params[1] as the path, and
 * reports success to the listener as a Boolean.
 */
package com.gartetor.logic;

import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.NetworkUtils;

import java.io.File;

public class FileDownloadTask extends BackgroundTask<String, Void, Boolean> {

	private TaskListener listener;

	@Override
	protected Boolean doInBackground(String... params) {		
		String url = params[0];
		String filePath = params[1];
		
		if (url == null || filePath == null || url.equals("") || filePath.equals("")) {
			return false;
		}
		
		return downloadFile(url, filePath) ? true : false;
	}
	
	private boolean downloadFile(String url, String filePath) {
		boolean fileDownloaded = false;
		
		// The download goes to the path plus .temp and is renamed on success. Any existing file at
		// the path is deleted first, so a failed run leaves no file there.
		File file = new File(filePath + ".temp");
		File realFile = new File(filePath);
		
		if(realFile.exists()) {
			realFile.delete();
		}
		
		try {			
		    // There are up to three attempts. A length above zero, or exactly -3, counts as
		    // success and stops the loop.
		    for(int i = 0; i < 3; i++) {
		    	long contentLength = NetworkUtils.downloadFile(url, file);
		    	
		    	if(contentLength > 0 || contentLength == -3) {
		    		file.renameTo(realFile);	
		    		
		    		fileDownloaded = true;
		    		
		    		break;
		    	}
		    }
			
			if(!fileDownloaded) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return fileDownloaded;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
