/*
 * Parses a JSON response string into an integer result with JsonResponseParser and passes it to
 * the listener, which is cleared after delivery.
 */
package com.gartetor.logic;

import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;

public class ParseIntTask extends BackgroundTask<String, Void, Integer> {

	private TaskListener listener;

	@Override
	protected Integer doInBackground(String... params) {
		String str = params[0];
		// Null input gives 0 without calling the parser.
		if (str == null) {
	        return Integer.valueOf(0);	        
        }
		
		int result = JsonResponseParser.parseResult(str);
		return Integer.valueOf(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
