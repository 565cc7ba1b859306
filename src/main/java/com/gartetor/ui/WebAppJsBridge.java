package com.gartetor.ui;

import android.webkit.JavascriptInterface;

import com.R;

public class WebAppJsBridge {

	final WebAppWebViewer viewer;

	public WebAppJsBridge(WebAppWebViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Called from page JavaScript, which the WebView delivers off the UI thread, so the command
	 * runs on the UI thread. Unknown commands are ignored. The prompt shows only when downloadBook
	 * returns true.
	 */
	@JavascriptInterface
	public void postNotification(final String cmd, final String arg) {
		viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (cmd.equals("CLIENT_BARCODE_SCANNER")) {
					viewer.startBarcodeScanner();
				} else if (cmd.equals("CLIENT_SPEECH_RECOGNIZER")) {
					viewer.startSpeechRecognition();
				} else if (cmd.equals("CLIENT_EXIT_WEBAPP")) {
					viewer.finish();
				} else if (cmd.equals("CLIENT_LOGIN")) {
					viewer.checkLoginAndLoad(arg);
				} else if (cmd.equals("CLIENT_DOWNLOAD_BOOK")) {
					if (viewer.downloadBook(arg)) {
						viewer.showPrompt(R.string.already_add_to_bookshelf);
					}
				}
			}
		});
	}
}
