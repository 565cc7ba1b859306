/*
 * Starts the next screen when the login prompt from SettingsActivity.ensureLoggedIn is confirmed.
 * AppActions.overrideAction is used when it is set. Otherwise a school id of -1, meaning no school
 * was chosen, opens SchoolDistrictActivity, and any other id opens LoginActivity.
 */
package com.gartetor.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartetor.AppActions;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.LoginActivity;

class SchoolSelectDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SchoolSelectDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        if (AppActions.overrideAction != null) {
            // This intent carries only the action and no target class.
            intent.setAction(AppActions.overrideAction);
        } else {
            if (UserPrefs.getSchoolId(activity.context) == -1) {//未选择学校
                intent.setClass(activity.context, SchoolDistrictActivity.class);
            } else { //选择过学校
                intent.setClass(activity.context, LoginActivity.class);
            }
        }
        activity.startActivity(intent);
    }
}
