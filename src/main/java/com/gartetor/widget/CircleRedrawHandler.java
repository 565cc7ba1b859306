package com.gartetor.widget;

import android.os.Handler;
import android.os.Message;

class CircleRedrawHandler extends Handler {
	
	final LoadingCircleView owner;

	 CircleRedrawHandler(LoadingCircleView view) {
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// While the radius is above 0 it shrinks and redraws. Otherwise the listener set by
			// beginShrink is called once and the posting loop stops; messages still queued then
			// do nothing.
			if (owner.radius > 0.0F) {
				owner.radius = (float) (owner.radius - 0.8D);
				owner.invalidate();
			} else if (owner.animating) {
				owner.listener.onShrinkFinished();
				owner.animating = false;
			}
		default:
			break;
		}
	}
}
