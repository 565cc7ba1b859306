/*
 * Keeps the latest school data load for the whole process and is created once with the application
 * context, so it holds no activity. startUpdate runs UpdateCheckTask; on a newer version,
 * UpdateCheckCallback calls searchSchools with it, and SearchTaskCallback passes the result to the
 * single registered listener and saves that version. reload searches without a version. getSchools
 * and getAreas read the latest loader and are null before any search.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;

import java.util.List;

/**
 * 对学校数据进行管理的类。用于实现单例模式以防止重复重新加载。
 */
public class SchoolDataManager {

	private static SchoolDataManager instance;
	private SchoolDataLoader searchTask;
	SchoolListListener listener;
	Context context;

	public static synchronized SchoolDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new SchoolDataManager(context.getApplicationContext());
		}
		return instance;
	}

	private SchoolDataManager(Context ctx) {
		this.context = ctx;
	}

	public void startUpdate() {
		checkUpdate();
	}

	private void checkUpdate() {
		UpdateCheckTask checkTask = new UpdateCheckTask(context);
		checkTask.setCallback(new UpdateCheckCallback(this));
		checkTask.execute();
	}

	/**
	 * 采用原来的版本token，重新搜索下
	 */
	public void reload() {
		searchSchools(null);
	}

	/**
	 * 搜索学校列表。
	 */
	public void searchSchools(String version) {
		// A call made while a load is running is dropped together with its version; the running
		// load still notifies whichever listener is set when it finishes.
		if (!isSearching()) {
			searchTask = new SchoolDataLoader(context);
			searchTask.setListener(new SearchTaskCallback(this, version));
			searchTask.execute();
		}
	}

	/**
	 * 是否正在加载学校数据
	 */
	public boolean isSearching() {
		return searchTask != null && !searchTask.isFinished();
	}

	/**
	 * 设置学校加载获得或者更新的回调
	 */
	public void setListener(SchoolListListener listener) {
		this.listener = listener;
	}

	public List<SchoolInfo> getSchools() {
		return searchTask == null ? null : searchTask.getSchools();
	}

	public List<AreaInfo> getAreas() {
		return searchTask == null ? null : searchTask.getAreas();
	}

}
