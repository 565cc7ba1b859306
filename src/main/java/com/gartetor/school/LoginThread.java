/*
 * Performs one login request against the school's redirect URL and reports the outcome to
 * LoginManager's handler. It posts 3 first, then builds the URL from the manager's school id and
 * encoded login parameters. A result of 1 with an email saves the account and profile and posts 0.
 * A result of 1 without an email, or a result of 2, posts 5 so the completion dialog opens. Any
 * other result posts 1 with a reason text. run ignores the boolean from doLogin.
 */
package com.gartetor.school;

import android.content.Context;

import com.elnoren.core.util.StringUtil;
import com.gartetor.ApiUrls;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.Logger;

/**
 * 登录web接口
 */
class LoginThread extends Thread {

	final LoginManager outer;
	private Context context;

	public LoginThread(LoginManager manager, Context context) {
		super();
		this.outer = manager;
		this.context = context;
	}

	/**
	 * 校验登录
	 */
	@Override
	public void run() {
		doLogin();
	}

	private boolean doLogin() {
		// Posted before the blocking request, so listeners see the begin state first.
		outer.handler.obtainMessage(3).sendToTarget();

		String baseUrl = new StringBuilder(String.format(ApiUrls.schoolRedirectUrl, outer.schoolId)).append(outer.buildLoginParams()).toString();
		LoginResultInfo resultInfo = JsonResponseParser.parseLoginResult(baseUrl);
		Logger.log(outer.TAG, "login result:" + resultInfo.getResult() + ", phone" + resultInfo.getPhone() + ", email" + resultInfo.getEmail());

		if (resultInfo.getResult() == 1) {
			// With an empty email nothing is saved and the result goes to the completion dialog
			// instead.
			if (!StringUtil.isEmpty(resultInfo.getEmail())) {
				ActionLogger.userLogin(context);
				UserPrefs.saveAccount(context, outer.username, outer.password, outer.areaId, outer.schoolId, resultInfo.getPhone(), resultInfo.getEmail());
				UserPrefs.saveSchool(context, resultInfo.getSchool());
				UserPrefs.saveName(context, resultInfo.getName());
				UserPrefs.saveSchoolEditable(context, resultInfo.isSchoolEditable());
				UserPrefs.saveEmailEditable(context, resultInfo.isEmailEditable());
				UserPrefs.saveNameEditable(context, resultInfo.isNameEditable());
				UserPrefs.savePhoneEditable(context, resultInfo.isPhoneEditable());
				
				// The success message carries the request URL rather than the result.
				LoginMessage loginMsg = new LoginMessage(outer, baseUrl, context);
				outer.handler.obtainMessage(0, loginMsg).sendToTarget();
				
			} else {
				LoginMessage loginMsg = new LoginMessage(outer, resultInfo, context);
				outer.handler.obtainMessage(5, loginMsg).sendToTarget();
				return false;
			}
		} else if (resultInfo.getResult() == 2) {
			LoginMessage loginMsg = new LoginMessage(outer, resultInfo, context);
			outer.handler.obtainMessage(5, loginMsg).sendToTarget();
		} else {
			String reason;
			// This code table differs from handleLoginResult's. An unmapped null or empty message
			// falls back to a fixed text.
			if ("001".equals(resultInfo.getMessage())) 
				reason = "借阅证号不能为空";
			else if ("002".equals(resultInfo.getMessage()))
				reason = "借阅证密码不能为空";
			else if ("003".equals(resultInfo.getMessage()))
				reason = "借阅证号不存在";
			else if ("004".equals(resultInfo.getMessage()))
				reason = "借阅证用户名或密码输入有误";
			else if ("005".equals(resultInfo.getMessage()))
				reason = "您的账号在审核中，请稍候再试！";
			else {
				reason = resultInfo.getMessage();
				if (reason == null || reason.equals("")) {
					reason = "未知网络异常";
				}
			}
			
			outer.handler.obtainMessage(1, reason).sendToTarget();
			
			return false;
		}
		return true;
	}

}
