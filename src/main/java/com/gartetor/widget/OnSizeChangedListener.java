/*
 * Both methods must be implemented. The old size lets a listener tell a shrinking height from a
 * growing one.
 */
package com.gartetor.widget;

/**
 * Told by ResizeLayout when its size changes (e.g. the soft keyboard opens or closes) and after
 * each layout pass.
 */
public interface OnSizeChangedListener {

	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight);

	public void onLayoutChanged();
}
