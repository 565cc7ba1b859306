/*
 * A Binder wrapping a LoginService that gates features behind login. It reads the stored mode,
 * then prompts the user, reports progress or restarts the service's login, and it forwards
 * listener registration to service.loginCallback.
 */
package com.gartetor.school;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Binder;

import com.gartetor.R;
import com.gartetor.helper.ToastUtil;

/**
 * 
 * 当用户未登录状态时，弹出提示框提示用户登录
 */
public class LoginGuard extends Binder {

	final LoginService service;
	
	public LoginGuard(LoginService s) {
		service = s;
	}
	
	public boolean requireLogin(Context context) {
		return checkLogin(context, true);
	}
	
	/**
	 * Returns true whenever it handled the request by showing the dialog or a toast, or by calling
	 * service.checkLogin(). It returns false only when the mode is neither MODE_LOGGED_OUT nor
	 * MODE_LOGGED_IN, such as the -1 read when no mode was saved. showMessage gates only the
	 * toasts, never the dialog.
	 */
	public boolean checkLogin(Context context, boolean showMessage) {
		if(UserPrefs.getMode(context) == UserPrefs.MODE_LOGGED_OUT) {
			new AlertDialog.Builder(context)
			.setTitle(R.string.please_login)
			.setMessage(R.string.please_login_msg)
			.setPositiveButton(R.string.yes, new LoginDialogListener(this, context))
			.setNegativeButton(R.string.no, null)
			.create().show();
			return true;
		}
		else if(UserPrefs.getMode(context) == UserPrefs.MODE_LOGGED_IN) {
			if(service.loginStarted) {
				if(showMessage)
					ToastUtil.showToastById(context, R.string.message_logging);
				return true;
			}
			else if(service.loginInProgress) {
				// 上次登录未完成，清除标记并重新登录
				if(showMessage) {
					ToastUtil.showToastById(context, R.string.message_relogging);
				}
				service.loginInProgress = false;
				service.checkLogin();
				return true;
			}
			else {
				service.checkLogin();
				return true;
			}
		}
		return false;
	}
	
	public void addListener(LoginListener listener) {
		service.loginCallback.addListener(listener);
	}
	
	public void removeListener(LoginListener listener) {
		service.loginCallback.removeListener(listener);
	}

}
