/*
 * Callback through which SchoolDataManager's search delivers loaded school data, which may be
 * null.
 */
package com.gartetor.school;

import com.gartetor.document.NamedInfo;

import java.util.List;

public interface SchoolListListener {
	/**
	 * 加载成功后调用
	 */
	void onSchoolsLoaded(List<NamedInfo> schoolInfoList);
}
