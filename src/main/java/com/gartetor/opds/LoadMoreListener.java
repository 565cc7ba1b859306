/*
 * Click listener that acts only when its target is a String and an entry is present. In that case
 * it clears the entry's needsRefresh flag and asks the activity's opdsFeed to load the entry's
 * pathInfo. In every case it then dismisses the dialog.
 */
package com.gartetor.opds;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

class LoadMoreListener implements View.OnClickListener {
	
	LoadMoreListener(OpdsSiteActivity activity, Object target, CatalogViews entry, Dialog dialog) {
		this.activity = activity;
		this.target = target;
		this.entry = entry;
		this.dialog = dialog;
	}
	
	final OpdsSiteActivity activity;
	private final Object target;
	private final CatalogViews entry;
	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		if (target instanceof String) {
			if (entry != null) {
                Log.e(activity.logTag, "loading more is set to false");
				entry.needsRefresh = false;
                activity.opdsFeed.load(entry.pathInfo);
			}
		}
		dialog.dismiss();
	}
}
