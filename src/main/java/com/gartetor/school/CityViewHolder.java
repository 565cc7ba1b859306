/*
 * Holds one city row's name and indicator views; CityAdapter stores it as the row's tag so
 * recycled rows skip view lookups.
 */
package com.gartetor.school;

import android.widget.ImageView;
import android.widget.TextView;

public class CityViewHolder {
	public TextView nameView;
	public ImageView indicatorView;
	final CityAdapter adapter;
	public CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}
}
