/*
 * writeTo wraps the destination in a CountingOutputStream, so every byte of the multipart body
 * passes through the counter on its way out.
 */
package com.gartetor.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart form body that reports to its listener the running count of bytes written while it
 * is sent.
 */
public class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public ProgressMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new counter is made for each call, so every send counts from zero.
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	/**
	 * Passes bytes through and reports the total after each write.
	 */
	static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		/**
		 * The running total for this stream only.
		 */
		private long written;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Overridden because FilterOutputStream would otherwise write the array one byte at a
			// time. The total grows by len only after the write has succeeded.
			out.write(b, off, len);
			written += len;
			// The listener is optional; with null, the stream only passes bytes through.
			if (listener != null) {
				listener.onBytesWritten(written);
			}
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			written++;
			if (listener != null) {
				listener.onBytesWritten(written);
			}
		}
	}
}
