/*
 * One static decoder for the pointer index in multi-touch action values.
 */
package com.gartetor.helper;

import android.view.MotionEvent;

/**
 * Reads the parts packed into a MotionEvent action value.
 */
public class MotionEventUtil {

	/**
	 * The index of the pointer that went down or up, taken from the action value.
	 */
	public static int getPointerIndex(int action) {
		// Masks out the index bits and shifts them down; the low bits hold the action kind.
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
}
