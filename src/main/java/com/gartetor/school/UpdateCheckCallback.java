/*
 * When UpdateCheckTask reports a newer version, starts a school search tagged with the version
 * stored in the static selectedCode, so that version is saved once loading succeeds.
 */
package com.gartetor.school;

import com.gartetor.task.AsyncCallback;

class UpdateCheckCallback extends AsyncCallback {

	final SchoolDataManager adapter;

	UpdateCheckCallback(SchoolDataManager adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPostExecute(Object result) {
		if (((Boolean) result)) {
			adapter.searchSchools(UpdateCheckTask.selectedCode);
		}
	}

}
