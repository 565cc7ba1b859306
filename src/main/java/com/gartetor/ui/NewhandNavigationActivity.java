/*
 * Hosts one NavigationFragment under the tag "newHelper" in the activity's fragment container.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.R;
import com.elnoren.core.AppGlobal;
import com.gartetor.helper.Logger;

public class NewhandNavigationActivity extends AppGlobal {

	private static final String TAG = NewhandNavigationActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhand_navigation);

		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager may already hold the tagged
		// fragment, so it is reused instead of a second copy being added.
		Fragment fragment = fm.findFragmentByTag("newHelper");
		if (fragment == null) {
			fm.beginTransaction().add(R.id.fragmentContainer, new NavigationFragment(), "newHelper").commit();
			Logger.debug(TAG, "add fragment");
		} else {
			fm.beginTransaction().replace(R.id.fragmentContainer, fragment, "newHelper").commit();
			Logger.debug(TAG, "replace fragment");
		}
		
	}
	
}
