/*
 * Its public field is filled when a row is created and read on reuse; it keeps the adapter it was
 * made for.
 */
package com.gartetor.scholarship.widget;

import android.widget.CheckedTextView;

/**
 * Row view cache of CheckedItemAdapter, stored as the row tag.
 */
public final class ItemHolder {

	final CheckedItemAdapter adapter;
	public CheckedTextView checkedTextView;

	public ItemHolder(CheckedItemAdapter adapter) {
		this.adapter = adapter;
	}
}
