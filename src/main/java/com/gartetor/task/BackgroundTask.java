/*
 * Each task owns one Worker, an AsyncTask that passes every stage back to the task's overridable
 * methods. Status is read from the worker, except that the delivered flag, raised when the result
 * or the cancellation arrives, makes it FINISHED early. Because the worker is created together
 * with the task, a task can be executed only once.
 */
package com.gartetor.task;

import android.os.AsyncTask;

/**
 * Base of the app's background jobs, used like AsyncTask: execute runs onPreExecute on the caller's
 * thread, doInBackground on a worker thread, then onProgressUpdate and onPostExecute (or onCancelled)
 * on the main thread. onProgressUpdate receives the array that publishProgress was given.
 * isCancelled may be overridden by a task that keeps its own stop flag. A task counts as finished
 * from the moment its result is delivered, so a listener called from onPostExecute sees it finished.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

	private final Worker worker = new Worker();
	/**
	 * The worker writes this on the main thread, while getStatus may read it from any thread;
	 * hence volatile.
	 */
	private volatile boolean delivered;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	/**
	 * Takes Object... so that the worker's untyped values reach it unchanged.
	 */
	protected void onProgressUpdate(Object... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}

	public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
		// Once the worker has left PENDING, AsyncTask throws IllegalStateException on a second
		// execute.
		worker.execute(params);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// Cancels the worker; onCancelled then runs instead of onPostExecute.
		return worker.cancel(mayInterruptIfRunning);
	}

	public boolean isCancelled() {
		return worker.isCancelled();
	}

	public boolean isFinished() {
		return getStatus() == TaskStatus.FINISHED;
	}

	public final TaskStatus getStatus() {
		// Checked first, because the worker reports RUNNING until its onPostExecute has returned.
		if (delivered) {
			return TaskStatus.FINISHED;
		}
		switch (worker.getStatus()) {
		case PENDING:
			return TaskStatus.PENDING;
		case RUNNING:
			return TaskStatus.RUNNING;
		default:
			return TaskStatus.FINISHED;
		}
	}

	protected final void publishProgress(Progress... values) {
		worker.publish(values);
	}

	/**
	 * The AsyncTask that carries the work between threads and calls back into the task.
	 */
	private class Worker extends AsyncTask<Params, Object, Result> {

		@Override
		protected void onPreExecute() {
			BackgroundTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return BackgroundTask.this.doInBackground(params);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			BackgroundTask.this.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			// Raised before the callback, so any listener it calls already sees isFinished as
			// true.
			delivered = true;
			BackgroundTask.this.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			delivered = true;
			BackgroundTask.this.onCancelled();
		}

		void publish(Object... values) {
			// Gives the outer class access to AsyncTask's protected publishProgress; the array is
			// passed on as it is.
			publishProgress(values);
		}
	}
}
