/*
 * Until the view's stopped flag is set, posts message 2 while finishing, otherwise message 0,
 * sleeping 5 ms between posts.
 */
package com.gartetor.widget;

import android.os.SystemClock;

class HeartBeatThread extends Thread {
	
	final HeartBeatShapeView owner;
	
	HeartBeatThread(HeartBeatShapeView view) {
		owner = view;
	}

	public void run() {
		while (!owner.stopped) {
			if (owner.finishing) {				
				owner.handler.sendEmptyMessage(2);
			} else {
				owner.handler.sendEmptyMessage(0);
			}
			SystemClock.sleep(5);
		}
	}
}
