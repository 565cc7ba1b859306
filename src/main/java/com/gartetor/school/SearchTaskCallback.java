package com.gartetor.school;

import java.util.List;

import com.gartetor.document.NamedInfo;
import com.gartetor.task.AsyncCallback;

class SearchTaskCallback extends AsyncCallback {
	final SchoolDataManager adapter;
	private final String key;

	SearchTaskCallback(SchoolDataManager adapter, String key) {
		this.adapter = adapter;
		this.key = key;
	}

	@Override
	public void onPostExecute(Object result) {
		// The listener is notified first. The version is saved only when the load was started with
		// one and read some schools or areas, so reload and a failed load keep the stored version.
		if (this.adapter.listener != null) {
			this.adapter.listener.onSchoolsLoaded(result == null ? null : (List<NamedInfo>) result);
		}
		if (this.key != null && result != null && !((List<NamedInfo>) result).isEmpty()) {
			UserPrefs.saveVersion(this.adapter.context, this.key);
		}
	}

}
