/*
 * Handles taps on the current catalog page of OpdsSiteActivity. A tap is ignored while the network
 * is missing or a page animation runs. Otherwise the tapped row's catalog entry map is looked up
 * and passed to the adapter's dispatchAction with a new OpdsActionHandler.
 */
package com.gartetor.opds;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.util.CatalogEntry;
import com.gartetor.helper.Logger;

import java.util.Map;

class OpdsSiteItemClickListener implements AdapterView.OnItemClickListener {

	final OpdsSiteActivity activity;
	
	OpdsSiteItemClickListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.checkNetworkMissing()) {
			return;
		}
		
		if (activity.animating){
			Logger.log(activity.logTag , "is init content " + activity.animating);
			return;
		}
		
		// Positions at or beyond the adapter's item count are ignored.
		if (position < activity.currentPage().adapter.getCount()) {
			Logger.log(activity.logTag , "onItemClick ++");
			Map<String, CatalogEntry> item = activity.currentPage().adapter.getItemMap(position);
			activity.currentPage().adapter.dispatchAction(new OpdsActionHandler(OpdsSiteItemClickListener.this), item);
		}
	}
}
