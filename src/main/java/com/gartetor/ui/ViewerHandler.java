/*
 * Message handler for WebViewer. A message whose what is 1 loads the String held in obj through
 * the viewer's WebViewHelper; other codes are ignored.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

class ViewerHandler extends Handler {

	final WebViewer viewer;

	ViewerHandler(WebViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			viewer.webHelper.loadPageUrl((String) msg.obj);
			break;
		}
	}
}
