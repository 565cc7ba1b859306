/*
 * Calls NetworkUtils.getResponseContent and drops the result; failures show only as printed stack
 * traces.
 */
package com.gartetor.helper;

/**
 * Requests one URL and ignores the answer; run on its own thread to send an event without waiting.
 */
public class UrlRequestTask implements Runnable {

	private final String url;

	public UrlRequestTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		NetworkUtils.getResponseContent(url);
	}
}
