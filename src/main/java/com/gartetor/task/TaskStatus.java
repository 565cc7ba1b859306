/*
 * BackgroundTask.getStatus maps the worker's AsyncTask status onto these three values.
 */
package com.gartetor.task;

/**
 * The stage a BackgroundTask is in: not started, running, or finished (posted its result or was
 * cancelled).
 */
public enum TaskStatus {
	PENDING,
	RUNNING,
	FINISHED
}
