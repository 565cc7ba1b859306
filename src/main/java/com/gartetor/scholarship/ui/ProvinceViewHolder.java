/*
 * Its public fields are filled when a row view is created and read back when that view is reused;
 * it also keeps the adapter it was made for.
 */
package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache of ProvinceSchoolAdapter: a province row uses both views, a school row only the
 * name.
 */
public final class ProvinceViewHolder {

	final ProvinceSchoolAdapter adapter;
	public TextView nameView;
	public ImageView indicatorView;

	public ProvinceViewHolder(ProvinceSchoolAdapter adapter) {
		this.adapter = adapter;
	}
}
