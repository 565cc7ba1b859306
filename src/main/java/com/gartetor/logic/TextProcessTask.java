/*
 * Extracts the error message from a JSON response string with JsonResponseParser and delivers it
 * to the listener, which is cleared afterwards, so each instance serves one run.
 */
package com.gartetor.logic;

import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;

public class TextProcessTask extends BackgroundTask<String, Void, String> {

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
	protected String doInBackground(String... arg0) {
		String error = JsonResponseParser.parseErrorMessage(arg0[0]);
		return error;
	}
	
	@Override
	protected void onPostExecute(String text) {
		if (listener != null) {
			listener.onPostExecute(text);
		}
		listener = null;
	}
}
