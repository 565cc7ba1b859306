/*
 * Until the view's stopped flag is set, posts message 2 while finishing, otherwise message 1, then
 * sleeps 5 ms.
 */
package com.gartetor.widget;

import android.os.SystemClock;

class HeartBeatFastThread extends Thread {

	final HeartBeatShapeView owner;

	HeartBeatFastThread(HeartBeatShapeView view) {
		owner = view;
	}

	public void run() {
		while (!owner.stopped) {
			if (owner.finishing) {
				owner.handler.sendEmptyMessage(2);
			} else {
				owner.handler.sendEmptyMessage(1);
			}
			SystemClock.sleep(5);
		}
	}
}
