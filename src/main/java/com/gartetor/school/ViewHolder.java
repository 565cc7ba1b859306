/*
 * Holds a school-list row's name and arrow views together with the adapter that the row belongs
 * to.
 */
package com.gartetor.school;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a row of the school list.
 */
class ViewHolder {
	final SchoolListAdapter adapter;
	TextView nameView;
	ImageView arrowView;

	ViewHolder(SchoolListAdapter adapter) {
		this.adapter = adapter;
	}
}
