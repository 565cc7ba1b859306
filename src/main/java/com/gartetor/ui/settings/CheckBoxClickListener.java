/*
 * Click handler that CollectionsAdapter creates for each list row; it copies the checkbox state
 * into that row's RssCollectionsInfo and passes the change on to the adapter's callback.
 */
package com.gartetor.ui.settings;

import android.view.View;
import android.widget.CompoundButton;

import com.gartetor.document.RssCollectionsInfo;

class CheckBoxClickListener implements View.OnClickListener {

	private final int position;

	final CollectionsAdapter adapter;

	CheckBoxClickListener(CollectionsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof CompoundButton) {
			CompoundButton checkBox = (CompoundButton) view;
			// CompoundButton toggles itself before click listeners run, so this is already the new
			// state; storing it as type 1 or 0 lets getView redraw it after the row is recycled.
			boolean isChecked = checkBox.isChecked();
			RssCollectionsInfo collection = adapter.items.get(position);
			if (collection != null) {
				collection.setType(isChecked ? 1 : 0);
				if (adapter.listener != null) {
					adapter.listener.onCollectionsSelected(collection, isChecked);
				}
			}
		}
	}

}
