/*
 * Listener used for pull-to-refresh: when SchoolDataManager finishes reloading, it allows
 * refreshing again, reruns the activity's loadSchools and closes the refresh header unless the
 * page is paused.
 */
package com.gartetor.school;

import com.gartetor.document.NamedInfo;

import java.util.List;

/**
 * 刷新回调
 */
class ReloadCallback implements SchoolListListener {

	final SelectSchoolActivity activity;

	ReloadCallback(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSchoolsLoaded(List<NamedInfo> schoolInfoList) {
		activity.pendingLoad = true;
		activity.loadSchools();
		activity.refreshListIfVisible();
	}
}
