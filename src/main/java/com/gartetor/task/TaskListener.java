/*
 * The callback contract that AsyncCallback gives empty defaults for; all values arrive untyped as
 * Object.
 */
package com.gartetor.task;

/**
 * Hears a background task: before it starts, each progress value it publishes, and its result, all
 * on the main thread.
 */
public interface TaskListener {

	void onPreExecute();

	void onUpdateProgress(Object progress);

	void onPostExecute(Object result);
}
