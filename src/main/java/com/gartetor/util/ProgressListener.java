/*
 * Callback that ProgressMultipartEntity calls with the running byte total.
 */
package com.gartetor.util;

/**
 * Hears how many bytes of a request body have been written so far.
 */
public interface ProgressListener {

	void onBytesWritten(long writtenBytes);
}
