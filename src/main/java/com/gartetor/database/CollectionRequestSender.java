/*
 * Turns a subscription change into a portal request URL and reports whether the portal accepted
 * it. send maps the numeric type to a portal type name, formats that name and the URL-encoded
 * subscription name into the add or cancel pattern from ApiUrls, and passes the URL to
 * JsonResponseParser.parseResult. One instance is shared by the whole process, and it keeps no
 * state.
 */
package com.gartetor.database;

import android.content.Context;

import com.gartetor.ApiUrls;
import com.gartetor.document.SubscribeType;
import com.gartetor.helper.JsonResponseParser;

import java.net.URLEncoder;

/**
 * Sends a subscription change (add or remove) to the portal instead of making it locally.
 */
public class CollectionRequestSender {

	private static CollectionRequestSender instance;

	/**
	 * The context is not stored.
	 */
	private CollectionRequestSender(Context context) {
	}

	public static synchronized CollectionRequestSender getInstance(Context context) {
		if (instance == null)
			instance = new CollectionRequestSender(context.getApplicationContext());
		return instance;
	}

	/**
	 * Action 2 adds and action 1 removes the subscription named name. Returns true when the portal
	 * took the change; a type with no portal name sends nothing and returns false, so the caller
	 * makes the change locally.
	 */
	public boolean send(String name, String category, String from, int action, int type) {
		String typeName = SubscribeType.toTypeName(type);
		if (typeName == null || name == null) {
			return false;
		}
		// Any action other than 2 uses the cancel pattern, so 1 and also 3 both send a removal.
		// URLEncoder turns a name such as "a b" into "a+b".
		String url = String.format(action == 2 ? ApiUrls.addScribeUrl : ApiUrls.cancelScribeUrl,
				typeName, URLEncoder.encode(name));
		// Only a parsed result of exactly 1 counts as accepted; any other value returns false.
		return JsonResponseParser.parseResult(url) == 1;
	}
}
