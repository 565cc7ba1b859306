/*
 * Caches a list row's title and detail text views in its tag.
 */
package com.gartetor.scholarship.ui;

import android.widget.TextView;

class ViewHolder {
    public TextView titleView;
    public TextView detailView;
}
