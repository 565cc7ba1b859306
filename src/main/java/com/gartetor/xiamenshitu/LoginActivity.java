/*
 * Supplies the login screen with the school and area records whose ids come from string resources,
 * hides the inherited back button, and adds a slide-out animation when going back.
 */
package com.gartetor.xiamenshitu;

import android.os.Bundle;
import android.view.View;

import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;

public class LoginActivity extends com.gartetor.ui.LoginActivity {

	private SchoolDao schoolStore;
	private AreaDao areaStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both stores are assigned before super.onCreate so they are ready if the base setup calls
		// the overridden lookups below.
		schoolStore = SchoolDao.getInstance(this);
		areaStore = AreaDao.getInstance(this);
		super.onCreate(savedInstanceState);
		backButton.setVisibility(View.GONE);
	}
	
	@Override
	protected SchoolInfo getSchoolInfo() {
		// Integer.parseInt throws NumberFormatException if the school_id resource is not a plain
		// integer.
		return schoolStore.getById(Integer.parseInt(getResources().getString(R.string.school_id)));
	}
	
	@Override
	protected AreaInfo getAreaInfo() {
		return areaStore.getById(Integer.parseInt(getResources().getString(R.string.area_id)));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
}
