/*
 * Receives zoom and pan requests with a scale factor, focus point and offsets.
 */
package com.gartetor.widget;

public interface ScaleCallback {

	public void zoomAt(float scale, float x, float y);

	public void scrollBy(float dx, float dy);

	public void zoomAndScroll(float scale, float x, float y, float velocitY);

}
