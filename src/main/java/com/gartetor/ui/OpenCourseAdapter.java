/*
 * List adapter that shows each entry of the activity's classes list as one opencourse_popup_item
 * row holding the entry's name. It reads the list on every call, so it reflects the list's current
 * contents.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.R;
import com.gartetor.document.NamedInfo;

class OpenCourseAdapter extends BaseAdapter {

	final OpenCourseActivity activity;

	OpenCourseAdapter(OpenCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.classes.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only their text is reset; inflating with attach set to
		// false uses the parent for layout parameters without adding the row to it.
		if (null == convertView) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.opencourse_popup_item, parent, false);
		}
		TextView item = (TextView) convertView.findViewById(R.id.tvItem);
		item.setText(activity.classes.get(position).getName());
		return convertView;
	}

}
