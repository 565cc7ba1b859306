/*
 * Caches a category row's name TextView so CategoryAdapter can rebind recycled rows.
 */
package com.gartetor.scholarship.ui;

import android.widget.TextView;

public final class CategoryHolder {
    final CategoryAdapter adapter;
    public TextView nameView;

    public CategoryHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
