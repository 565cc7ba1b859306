/*
 * Messages run on the thread of the Looper this Handler was built with, and subclasses implement
 * onPathResult. The sender must put a PathResponse in obj and the protocol in the data bundle
 * under "bookProtocal". Any other message is treated as a result code carried in what.
 */
package com.elnoren.pathserver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives what a PathRequestActivity gives back: a failure arrives as a message whose what is
 * the result code and is shown to the user; a path answer (a message holding a PathResponse)
 * goes to onPathResult.
 */
public abstract class PathResultHandler extends Handler {

	protected Context context;

	/**
	 * Ties the handler to the screen that shows its messages; returns this handler.
	 */
	public PathResultHandler createHandler(Context context) {
		// Must be called before failure messages arrive. Until then context is null and those
		// messages are dropped without notice.
		this.context = context;
		return this;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof PathResponse) {
			// getData returns an empty bundle when none was set, so a missing protocol arrives as
			// null instead of failing.
			onPathResult(msg.getData().getString("bookProtocal"), (PathResponse) msg.obj);
		} else if (context != null) {
			if (msg.what == PathRequestActivity.RESULT_NO_NETWORK) {
				Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			} else if (msg.what == PathRequestActivity.RESULT_FAILED) {
				Toast.makeText(context, "获取图书信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected abstract void onPathResult(String bookProtocal, PathResponse response);
}
