/*
 * Handles the positive button of the login prompt by starting the next screen with a slide-in
 * animation.
 */
package com.gartetor.school;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gartetor.AppActions;
import com.gartetor.R;
import com.gartetor.ui.LoginActivity;

/**
 * 提示登录对话框的确认按钮监听器。跳转至登录页面或学校地区选择页面。
 */
class LoginDialogListener implements DialogInterface.OnClickListener {
	
	final LoginGuard owner;
	
	private final Context context;

	LoginDialogListener(LoginGuard owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		// Target order: the global login action if one is set, otherwise district selection when
		// the stored school id is -1, otherwise LoginActivity.
		if (AppActions.loginAction != null) {
			intent.setAction(AppActions.loginAction);
		} else if (UserPrefs.getSchoolId(context) == -1) {
			intent.setClass(context, SchoolDistrictActivity.class);
		} else {
			intent.setClass(context, LoginActivity.class);
		}
		// The context is cast to Activity for the animation, so it must be an Activity.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.slide_in_bottom, R.anim.hold);
	}
}
