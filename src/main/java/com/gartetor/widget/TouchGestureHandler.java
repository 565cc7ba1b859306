/*
 * Contract for touch handlers: process events, report pinch state, accept a ScaleCallback.
 */
package com.gartetor.widget;

import android.view.MotionEvent;

public interface TouchGestureHandler {

	public boolean isScaling();
	
	public boolean handleTouch(MotionEvent event);
	
	public void setScaleCallback(ScaleCallback callback);
}
