/*
 * Runs JourYearActivity's catalog-loading steps on the UI thread. Code 2 puts a fetched catalog
 * list on the wheel and queues code 9 with the first catalog's URL; 9 shows the wait bar and loads
 * that URL; 10 stores a list and refreshes; 3 shows the wait bar and empties sourceCatalogs.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.document.JourCatalogInfo;

import java.util.ArrayList;

class JourYearHandler extends Handler {

	final JourYearActivity activity;

	JourYearHandler(JourYearActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.waitBar.setVisibility(View.VISIBLE);
			activity.sourceCatalogs.clear();
			break;
		case 10:
			activity.waitBar.setVisibility(View.GONE);
			activity.catalogList = (ArrayList<JourCatalogInfo>)msg.obj;
			activity.refresh();
			break;
		case 2:
			activity.waitBar.setVisibility(View.GONE);
			activity.sourceCatalogs = (ArrayList<JourCatalogInfo>)msg.obj;
			activity.cityWheel.setCyclic(false);
			activity.dataListener = new CatalogWheelAdapter(activity.sourceCatalogs, activity.sourceCatalogs.size());
			activity.cityWheel.setAdapter(activity.dataListener);
			activity.cityWheel.setCurrentItem(0);
			// get(0) relies on CatalogLoadThread sending 2 only for a non-empty list; the load
			// itself runs as a later message, the same one WheelChangeListener queues.
			String catalogUrl = activity.baseUrl + ApiUrls.jourHost + "/" + activity.sourceCatalogs.get(0).getUrl();
			activity.handler.obtainMessage(9, catalogUrl).sendToTarget();
			break;
		case 9:
			activity.waitBar.setVisibility(View.VISIBLE);
			String catalogURL = (String)msg.obj;
			activity.loadCatalog(catalogURL);
			break;
		}
	}
}
