/*
 * Dialog button that opens a login flow from MainActivity and slides the new screen in from the
 * bottom.
 */
package com.gartetor.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.app.R;
import com.gartetor.AppActions;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LoginDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // A global login action takes precedence. Without one, a stored school id of -1 opens the
        // school district picker instead of LoginActivity.
        if (AppActions.loginAction != null) {
            intent.setAction(AppActions.loginAction);
        } else if (UserPrefs.getSchoolId(activity) == -1) {
            intent.setClass(activity, SchoolDistrictActivity.class);
        } else {
            intent.setClass(activity, LoginActivity.class);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }
}
