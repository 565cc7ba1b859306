/*
 * Caches one JourCategoryAdapter row's image, name and arrow views for rebinding recycled rows.
 */
package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class JourCategoryHolder {

	final JourCategoryAdapter adapter;
	public ImageView cateImage;
	public TextView nameView;
	public ImageView rightArrow;

	public JourCategoryHolder(JourCategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
