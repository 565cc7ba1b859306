/*
 * Converts the bytes written by the multipart entity into a whole percent of
 * FeedbackUploadTask.contentLength; for example, 512 of 2048 gives 25.
 */
package com.gartetor.logic;

import com.gartetor.util.ProgressListener;

class UploadProgressListener implements ProgressListener {

	final FeedbackUploadTask task;
	
	UploadProgressListener(FeedbackUploadTask task) {
		this.task = task;
	}
	
	@Override
	public void onBytesWritten(long writtenBytes) {
		task.updateProgress((int) ((writtenBytes / (float) task.contentLength) * 100));
	}
}
