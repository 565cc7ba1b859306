/*
 * Single-method callback interface; implementers receive onFlipFinished with no arguments.
 */
package com.gartetor.widget;

public interface FlipFinishListener {

	void onFlipFinished();
	
}
