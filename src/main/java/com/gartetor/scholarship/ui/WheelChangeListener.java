/*
 * When the catalog wheel stops scrolling, builds the URL of the catalog at the current wheel
 * position and queues it to JourYearActivity's handler as code 9, which loads it.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.widget.OnWheelChangedListener;
import com.gartetor.scholarship.widget.WheelView;

class WheelChangeListener implements OnWheelChangedListener {

	final JourYearActivity activity;

	WheelChangeListener(JourYearActivity activity){
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The wheel index maps straight into sourceCatalogs, the list JourYearHandler set as the
		// wheel's data.
		int index = wheel.getCurrentItem();
		String catalogUrl = activity.baseUrl + ApiUrls.jourHost + "/" + activity.sourceCatalogs.get(index).getUrl();
		activity.handler.obtainMessage(9, catalogUrl).sendToTarget();
	}

}
