/*
 * Completion callback for an account-info update: on a true result it logs the change, writes the
 * submitted values into UserPrefs and broadcasts "email_modify_success"; otherwise it shows a
 * failure toast and calls the activity's fillInfo.
 */
package com.gartetor.ui.settings;

import android.content.Intent;

import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.school.UserPrefs;
import com.gartetor.task.AsyncCallback;

class EmailModifyTask extends AsyncCallback {

	final LoginInfoActivity activity;
	
	private final String userName;
	private final String email;
	private final String mobile;
	private final String userId;

	EmailModifyTask(LoginInfoActivity activity, String userName, String email, String mobile, String userId) {
		this.activity = activity;
		this.userName = userName;
		this.email = email;
		this.mobile = mobile;
		this.userId = userId;
	}

	@Override
	public void onPostExecute(Object result) {
		// Only Boolean true counts as success; null or any other object takes the failure branch.
		if (result != null && result.equals(true)) {
			ActionLogger.changeAccountInfo(activity);
			// The constructor's values are stored as given: userName through saveSchool, email
			// through saveName, mobile through saveEmail.
			UserPrefs.saveSchool(activity.context, userName);
			UserPrefs.saveName(activity.context, email);
			UserPrefs.saveEmail(activity.context, mobile);
			long phone = 0;
			// Dashes and spaces are dropped. A null or empty userId saves 0. Other non-numeric text makes Long.valueOf throw.
			String digits = userId == null ? "" : userId.replaceAll("[\\s-]", "");
			if (!"".equals(digits)) {
				phone = Long.valueOf(digits);
			}
			UserPrefs.savePhone(activity.context, phone);
			// Sent after every pref is written, so receivers read the new values.
			activity.context.sendBroadcast(new Intent("email_modify_success"));
		} else {
			ToastUtil.showToast(activity.context, "修改失败");
			activity.fillInfo();
		}
	}

}
