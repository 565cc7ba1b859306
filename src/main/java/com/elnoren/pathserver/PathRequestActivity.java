/*
 * Looks up a book's path for the "bookProtocal" extra of its starting intent, on LoadingActivity's
 * worker thread. onLoad builds the request by appending the protocol's encoded query to
 * Config.serverUrl, fetches it with fetch and parses it with PathResponse.parse. It then fills the
 * result intent with usestyle, the response and the protocol. With usestyle 1 it also starts the
 * reader, copying the starting intent's extras, and the code it returns becomes the activity's
 * result.
 */
package com.elnoren.pathserver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elnoren.other.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the path server (Config.serverUrl) where a book's pages are, with the query of the book
 * protocol (its ssid; its "usestyle" says what to do), and hands the answer on: with usestyle 1
 * the book is opened in the reader (readerAction), otherwise the answer goes back to the caller,
 * which adds the book to the shelf. Failures come back as RESULT_NO_NETWORK or RESULT_FAILED.
 */
public class PathRequestActivity extends LoadingActivity {

	public static final int RESULT_NO_NETWORK = 2;
	public static final int RESULT_FAILED = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLoad();
	}

	@Override
	protected int onLoad(Intent result) {
		Intent request = getIntent();
		String bookProtocal = request.getStringExtra("bookProtocal");
		PathResponse response;
		try {
			// Failures are sorted by exception type. Any IOException from connecting or reading
			// becomes RESULT_NO_NETWORK, and any other exception, such as the non-200
			// IllegalStateException from fetch or unparsable JSON, becomes RESULT_FAILED.
			response = PathResponse.parse(fetch(Config.serverUrl + "?" + Uri.parse(bookProtocal).getEncodedQuery()));
		} catch (IOException e) {
			return RESULT_NO_NETWORK;
		} catch (Exception e) {
			return RESULT_FAILED;
		}
		int usestyle = -1;
		try {
			// A missing or non-numeric usestyle leaves the value at -1, so the reader is not
			// started and only the result intent carries the answer.
			usestyle = Integer.parseInt(Uri.parse(bookProtocal).getQueryParameter("usestyle"));
		} catch (Exception e) {
			// no usestyle in the protocol
		}
		result.putExtra("usestyle", usestyle);
		result.putExtra("response", response);
		result.putExtra("bookProtocal", bookProtocal);
		if (usestyle == 1) {
			String readerAction = request.getStringExtra("readerAction");
			Intent reader = new Intent(readerAction != null ? readerAction : Config.readerAction);
			// putExtras copies every extra of the starting intent, including bookProtocal and
			// readerAction, before resdata is added.
			reader.putExtras(request);
			reader.putExtra("resdata", response);
			try {
				startActivity(reader);
			} catch (ActivityNotFoundException e) {
				return RESULT_FAILED;
			}
		}
		// RESULT_OK is nonzero, so LoadingActivity always finishes the screen here. With usestyle
		// 1 the reader has already been started by this point.
		return RESULT_OK;
	}

	private String fetch(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			// Timeouts are in milliseconds: 15 s to connect and 30 s between reads. A timeout
			// throws SocketTimeoutException, which is an IOException, so onLoad reports it as no
			// network.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (Config.userAgent != null) {
				connection.setRequestProperty("User-Agent", Config.userAgent);
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("path server answered " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// All bytes are collected before decoding, so a UTF-8 character split across two reads
			// still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			// disconnect runs on every exit, including the throw for a non-200 answer.
			connection.disconnect();
		}
	}
}
