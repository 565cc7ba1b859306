/*
 * Called for a tap on a grid cell outside edit mode, with the position of that cell.
 */
package com.gartetor.ui;

public interface OnPositionClickListener {
	void onPositionClick(int position);
}
