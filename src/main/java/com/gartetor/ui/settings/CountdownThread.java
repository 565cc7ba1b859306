/*
 * Repeat timer for ClearCacheHandler: it ticks every 100 ms while running and, when countdown
 * drops below 0, posts an empty message 1 so the last progress toast shows again.
 */
package com.gartetor.ui.settings;

import android.os.SystemClock;

class CountdownThread extends Thread {
	
	final ClearCacheHandler handler;
	
	CountdownThread(ClearCacheHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		handler.countdown = 5;
		while (handler.running) {
			SystemClock.sleep(100);
			if (handler.countdown < 0) {
				if (handler.running) {
					// re-show the last progress text
					handler.service.cacheHandler.obtainMessage(1).sendToTarget();
				}
				// Starting from 5, a repeat fires on the seventh tick; each progress message,
				// these repeats included, sets the count back to 5 through startCountdown.
				handler.countdown = 5;
			}
			handler.countdown--;
		}
	}
	
}
