/*
 * List adapter that shows each catalog entry's name on a button inflated from the layout resource
 * given to the constructor. It keeps a reference to the caller's list rather than its own copy.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.document.JourCatalogInfo;

import java.util.List;

public class JourCatalogAdapter extends BaseAdapter {
	private List<JourCatalogInfo> items;
	private LayoutInflater inflater;
	private  int layoutRes;
	public JourCatalogAdapter(Context ctx, List<JourCatalogInfo> items, int layoutRes) {
		this.items = items;
		inflater = LayoutInflater.from(ctx);
		this.layoutRes = layoutRes;
	}
	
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
		// The position doubles as the row id, so ids do not stay with an entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder = null;
		// A null convertView means there is no recycled row, so one is inflated and its holder
		// stored as the tag, which recycled rows then read back.
		if (convertView == null) {
			holder = new CatalogViewHolder();
			convertView = inflater.inflate(layoutRes, null);
			holder.buttonView = (Button) convertView.findViewById(IdRes.ivHotBookCover);
			convertView.setTag(holder);
		} else {
			holder = (CatalogViewHolder) convertView.getTag();
		}
		JourCatalogInfo catalog = items.get(position);
		holder.buttonView.setText(catalog.getName());
		return convertView;
	}
	
}
