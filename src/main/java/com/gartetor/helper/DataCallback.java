/*
 * One no-argument hook; the fragment sends only the signal, no data.
 */
package com.gartetor.helper;

/**
 * An activity that wants to hear when its fragment has loaded its data.
 */
public interface DataCallback {

	void onDataLoaded();
}
