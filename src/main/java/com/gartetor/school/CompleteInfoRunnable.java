/*
 * Submits a phone and email for a login that must be completed in the background, then feeds the
 * parsed reply back into LoginManager. It reads the username, password and school id that login()
 * stored on the manager, URL-encodes the credentials, and fills the registration URL template with
 * them and the user id. The phone is reduced to digits and copied onto the result with the email,
 * so handleLoginResult can save them. handleLoginResult then either starts a new login or reports
 * an error.
 */
package com.gartetor.school;

import android.content.Context;

import com.elnoren.core.util.StringUtil;
import com.gartetor.ApiUrls;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.helper.JsonResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CompleteInfoRunnable implements Runnable {

	private String email;
	private String phone;
	private String userId;
	private Context context;
	private int type;

	final LoginManager outer;

	public CompleteInfoRunnable(LoginManager outer, int type, String phone,
			String email, String userId, Context context) {
		super();
		this.outer = outer;
		this.phone = phone;
		this.email = email;
		this.userId = userId;
		this.type = type;
		this.context = context;
	}

	@Override
	public void run() {
		String encodedUsername = "";
		String encodedPassword = "";
		try {
			// If UTF-8 encoding throws, the raw credentials are used unencoded.
			encodedUsername = URLEncoder.encode(outer.username, "UTF-8");
			encodedPassword = URLEncoder
					.encode(outer.password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodedUsername = outer.username;
			encodedPassword = outer.password;
		}
		LoginResultInfo info = JsonResponseParser.parseCheckResult(
				String.format(ApiUrls.opacRegistUrl, userId, encodedUsername, encodedPassword, outer.schoolId, phone, email, "", 1, 0, 15));
		long phoneNumber = 0L;
		if (!StringUtil.isEmpty(phone)) {
			try {
				// Non-digit characters are stripped first, so "12-34 56" becomes 123456. A phone
				// with no digits gives an empty string, and a value too large for a long also
				// throws, so both leave 0.
				phoneNumber = Long.parseLong(phone.replaceAll("[^0-9]", ""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				phoneNumber = 0L;
			}
		}
		info.setPhone(phoneNumber);
		info.setEmail(email);
		outer.handleLoginResult(type, info, context);
	}
}
