/*
 * Answers callbacks of the push library's c interface and registers this client with the app
 * server. When a binding arrives, the ids go to n.a and a first registration request is sent;
 * registerClient and unregisterClient send later add and cancel requests. Each request runs as a
 * ParseIntTask whose integer result goes to one of the callback classes, which pass it to n.a
 * under a state key. isAdded, isCancelled and isFirstAdded read those keys back through n.b and
 * compare them with 1. A message callback brings the app forward and shows the text in a dialog.
 */
package com.gartetor.logic;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.baidu.push.c;
import com.baidu.push.PushConfig;
import com.baidu.push.n;
import com.elnoren.other.config.Config;
import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.helper.DeviceConfig;
import com.gartetor.task.AsyncCallback;

import java.util.List;

public class PushMessageHandler implements c {

	/**
	 * Error and content-type callbacks are accepted and ignored.
	 */
	@Override
	public void a(Context context, int errorCode) {
	}

	@Override
	public void a(Context context, String contentType) {
	}

	@Override
	public void a(Context context, String appId, String userId,
			String channelId) {
		// store the binding, then register this client with the server
		n.a(context, appId, userId, channelId);
		registerFirstClient(context);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void a(Context context, final String title,
			final String description) {
		// With no task of this package found, the launcher activity named in PushConfig starts in
		// a new task; otherwise the found top activity is brought to the front of its existing
		// task.
		ComponentName cn = findAppTask(context);
		if (cn == null) { // app not running
			Intent i2 = new Intent();
			i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i2.setAction(Intent.ACTION_MAIN);
			i2.addCategory(Intent.CATEGORY_LAUNCHER);
			i2.setClassName(context, PushConfig.launchActivityName);
			context.startActivity(i2);
		} else {
			Intent i2 = new Intent();
			i2.setAction(Intent.ACTION_MAIN);
			i2.addCategory(Intent.CATEGORY_LAUNCHER);
			i2.setComponent(cn);
			i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(i2);
		}

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(description)
				.setPositiveButton(R.string.ok_button, null)
				.create();
		// TYPE_SYSTEM_ALERT lets the dialog show outside an activity window; this window type
		// needs the system alert window permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	private ComponentName findAppTask(Context context) {
		ComponentName topActivity = null;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running tasks are inspected; the first whose top activity belongs to
		// Config.packageName wins, and null means none matched.
		List<RunningTaskInfo> taskList = activityManager
				.getRunningTasks(100);
		for (RunningTaskInfo ti : taskList) {
			if (ti.topActivity.getPackageName().equals(Config.packageName)) {
				topActivity = ti.topActivity;
				break;
			}
		}

		return topActivity;
	}

	public void registerClient(Context context) {
		requestRegistration(context, new AddClientCallback(this, context));
	}

	public void registerFirstClient(Context appContext) {
		requestRegistration(appContext,
				new FirstAddClientCallback(this, appContext));
	}

	private void requestRegistration(Context appContext, AsyncCallback callback) {
		// When n.a(appContext) returns false, nothing is sent, so the callback never runs and no
		// state is reported.
		if (n.a(appContext)) {
			ParseIntTask task = new ParseIntTask();
			task.setListener(callback);

			String channelId = n.a(appContext, "channel_id");
			String userId = n.a(appContext, "user_id");
			// The add URL is filled with channel_id, user_id and the product id, in that order.
			String url = String.format(ApiUrls.addPushClientUrl, channelId,
					userId, DeviceConfig.productId);
			task.execute(url);
		}
	}

	public void unregisterClient(Context appContext) {
		// Unlike requestRegistration, the cancel request is sent without the n.a(appContext)
		// check.
		ParseIntTask task = new ParseIntTask();
		task.setListener(new CancelClientCallback(this, appContext));

		String channelId = n.a(appContext, "channel_id");
		String userId = n.a(appContext, "user_id");
		String url = String.format(ApiUrls.cancelPushClientUrl, channelId,
				userId, DeviceConfig.productId);
		task.execute(url);
	}

	public boolean isAdded(Context appContext) {
		// True only when n.b returns 1 for the key AddClientCallback reports to.
		return n.b(appContext, "add_client_state") == 1;
	}

	public boolean isCancelled(Context appContext) {
		return n.b(appContext, "cancel_client_state") == 1;
	}

	public boolean isFirstAdded(Context appContext) {
		return n.b(appContext, "first_add_client_state") == 1;
	}

}
