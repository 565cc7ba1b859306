// Stand-in for the push SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.push;

import android.content.Context;

/**
 * The app's push message handler: the binding (app id, user id, channel id) once the client is
 * bound, a notification (title, description), a message's content type, and an error code.
 */
public interface c {

	void a(Context context, String appId, String userId, String channelId);

	void a(Context context, String title, String description);

	void a(Context context, String contentType);

	void a(Context context, int errorCode);
}
