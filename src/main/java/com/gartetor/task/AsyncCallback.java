/*
 * Lets an anonymous callback skip the TaskListener methods it does not need, because the defaults
 * do nothing.
 */
package com.gartetor.task;

/**
 * A TaskListener with empty methods, so a callback overrides only the ones it needs.
 */
public abstract class AsyncCallback implements TaskListener {

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onUpdateProgress(Object progress) {
	}

	@Override
	public void onPostExecute(Object result) {
	}
}
