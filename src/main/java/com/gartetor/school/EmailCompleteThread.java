/*
 * Submits only an email address for a login whose result already has a phone, parses the reply,
 * and passes it with the original type and context to LoginManager.handleLoginResult.
 * LoginCallback starts it when needsEmailComplete is true.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.ApiUrls;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.Logger;

public class EmailCompleteThread extends Thread {

	private String email;
	private int type;
	private Context context;

	final LoginManager outer;
	
	public EmailCompleteThread(LoginManager outer, int type, String email, Context context) {
		super();
		this.outer = outer;
		this.type = type;
		this.email = email;
		this.context = context;
	}

	@Override
	public void run() {
		LoginResultInfo info = JsonResponseParser.parseActionResult(
				String.format(ApiUrls.prefectEmailUrl, email));
		Logger.log(outer.TAG,
				"startEmailcomplete complete info result : " + info.getResult() + info.toString());
		// Runs on this worker thread, so handleLoginResult writes preferences and starts any new
		// LoginThread from here.
		outer.handleLoginResult(type, info, context);
	}
}
