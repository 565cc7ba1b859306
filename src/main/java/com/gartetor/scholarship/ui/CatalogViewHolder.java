/*
 * Caches a catalog row's button so recycled rows can skip findViewById.
 */
package com.gartetor.scholarship.ui;

import android.widget.Button;

public final class CatalogViewHolder {
	public Button buttonView;
}
