/*
 * When loading finishes, flags the SchoolAreaFragment as refreshing, then reloads its cities,
 * redraws its list and hides its progress indicator, in that order.
 */
package com.gartetor.school;

import com.gartetor.document.NamedInfo;

import java.util.List;

/**
 * 刷新回调
 */
class SchoolListCallback implements SchoolListListener {

	final SchoolAreaFragment adapter;

	SchoolListCallback(SchoolAreaFragment adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSchoolsLoaded(List<NamedInfo> schoolInfoList) {
		adapter.refreshing = true;
		adapter.reloadCities();
		adapter.refreshList();
		adapter.hideProgress();
	}

}
