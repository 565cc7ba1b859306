/*
 * Dialog button handler that starts the next sign-in step from the web app viewer for a result
 * with request code 3.
 */
package com.gartetor.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.R;
import com.gartetor.AppActions;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;

class ChooseSchoolClickListener implements DialogInterface.OnClickListener {
	final WebAppWebViewer viewer;

	ChooseSchoolClickListener(WebAppWebViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		// A set AppActions.action takes precedence; otherwise a school id of -1 leads to
		// SchoolDistrictActivity and any other id to LoginActivity.
		if (AppActions.action != null) {
			intent.setAction(AppActions.action);
		} else if (UserPrefs.getSchoolId(viewer) == -1) {
			intent.setClass(viewer, SchoolDistrictActivity.class);
		} else {
			intent.setClass(viewer, LoginActivity.class);
		}
		viewer.startActivityForResult(intent, 3);
		viewer.overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
	}
}
