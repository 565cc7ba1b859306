/*
 * Posts message 1 to the owning view's handler in a loop until the view's animating flag turns
 * false.
 */
package com.gartetor.widget;

import android.os.SystemClock;

class CircleAnimThread extends Thread {
	
	final LoadingCircleView owner;

	 CircleAnimThread(LoadingCircleView view) {
		owner = view;
	}

	public void run() {
		while (owner.animating) {
			owner.handler.sendEmptyMessage(1);
			SystemClock.sleep(0);
		}
	}
}
