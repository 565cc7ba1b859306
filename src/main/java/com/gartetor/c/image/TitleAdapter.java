/*
 * Base adapter over a list it keeps by reference, so changes to that list show after the next
 * refresh. Subclasses supply only title, and each row is a plain TextView, reused when the grid
 * hands one back.
 */
package com.gartetor.c.image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each item of a grid's list as a line of text, the item's title.
 */
public abstract class TitleAdapter<T> extends BaseAdapter {

	private final List<T> items;

	public TitleAdapter(List<T> items) {
		this.items = items;
	}

	protected abstract String title(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast to TextView, so every row of this adapter must be one.
		TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
		view.setText(title(items.get(position)));
		return view;
	}
}
