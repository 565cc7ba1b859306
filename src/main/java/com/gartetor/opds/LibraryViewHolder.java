/*
 * Caches one list row's views for OpdsLibraryAdapter.getView. getView sets the three views when it
 * inflates a row, and it rewrites url on every bind.
 */
package com.gartetor.opds;

import android.widget.ImageView;
import android.widget.TextView;

public class LibraryViewHolder {
    public TextView nameView;
    public TextView abstractView;
    public ImageView cover;
    public String url;
    
    public LibraryViewHolder(final OpdsLibraryAdapter adapter) {
        this.adapter = adapter;
    }
    
    final OpdsLibraryAdapter adapter;
}
