/*
 * Splash screen that makes sure the local stores hold a school record and an area record for the
 * ids in string resources. initServices gets both stores and, when either id is missing, calls
 * initSession. initSession builds both records from resources, the host constants and the fixed
 * logo path, search URL and domain, and saves them.
 */
package com.gartetor.xiamenshitu;

import com.gartetor.ApiUrls;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Logo extends SplashActivity {

	private SchoolDao schoolStore;
	private AreaDao areaStore;

	private String logoPath = "/images/logos/schools/653/logo_phmbl.png";
	private String searchUrl = "http://opac.example:8088/sms/opac/search/showiphoneSearch.action";
	private String domain = "mobile.example";

	private void initSession() {
		String myDomain = null;
		try {
			// If encoding throws, myDomain stays null and the school record is saved with a null
			// domain.
			myDomain = URLEncoder.encode(domain, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SchoolInfo schoolInfo = new SchoolInfo(
				Integer.parseInt(getResources().getString(R.string.school_id)),
				getResources().getString(R.string.app_title), "http://"
						+ ApiUrls.mainHost + this.logoPath,
						this.searchUrl,myDomain,
				Integer.parseInt(getResources().getString(R.string.area_id)), 0,
				"", "", "", "");
		schoolStore.save(schoolInfo);

		AreaInfo areaInfo = new AreaInfo(
				Integer.parseInt(getResources().getString(R.string.area_id)),
				this.logoPath, getResources().getString(R.string.app_title),
				ApiUrls.mainHost, ApiUrls.bookHost, ApiUrls.engHost,
				ApiUrls.journalHost, ApiUrls.newspaperHost, ApiUrls.qwHost,
				ApiUrls.mcHost);
		areaStore.save(areaInfo);
	}

	@Override
	protected void initServices() {
		this.schoolStore = SchoolDao.getInstance(this);
		this.areaStore = AreaDao.getInstance(this);
		// Both records are rebuilt even when only one is missing, which keeps the pair in step.
		// Both stores must be assigned above before this check runs.
		if (!this.schoolStore.exists(Integer.parseInt(getResources().getString(
				R.string.school_id)))
				|| !this.areaStore.exists(Integer.parseInt(getResources().getString(
						R.string.area_id)))) {
			initSession();
		}
	}

}
