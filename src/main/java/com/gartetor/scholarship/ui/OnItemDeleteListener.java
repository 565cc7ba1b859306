/*
 * Called by ResultListAdapter with a row's position when that row's delete icon is tapped.
 */
package com.gartetor.scholarship.ui;

public interface OnItemDeleteListener {
	
	public void onItemDelete(int position);
	
}
