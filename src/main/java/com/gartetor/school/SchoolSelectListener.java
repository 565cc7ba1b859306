/*
 * After the school lists load, resumes the stored account's login. It looks up the saved school id
 * in the service's cache, then that school's area, and calls login with the saved username and
 * password only when both are found. The list passed in is not used.
 */
package com.gartetor.school;

import com.gartetor.document.NamedInfo;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;

import java.util.List;

class SchoolSelectListener implements SchoolListListener {

	final LoginService service;

	SchoolSelectListener(LoginService service) {
		this.service = service;
	}

	@Override
	public void onSchoolsLoaded(List<NamedInfo> arraylist) {
		SchoolInfo schoolInfo = service.schoolInfoCache.getById(
				UserPrefs.getSchoolId(service.context));
		if (schoolInfo != null) {
			AreaInfo areaInfo = service.areaInfoCache.getById(schoolInfo.getAreaId());
			if (areaInfo != null) {
				service.loginHelper.login(UserPrefs.getUsername(service.context),
						UserPrefs.getPassword(service.context), schoolInfo,
						areaInfo, service.context);
			}
		}
	}
}
