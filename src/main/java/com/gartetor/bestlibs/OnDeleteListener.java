/*
 * Receives the adapter position of the row whose delete icon was tapped.
 */
package com.gartetor.bestlibs;

interface OnDeleteListener {
	void onDelete(final int position);
}
