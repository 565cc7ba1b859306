/*
 * Maps two broadcast actions to ActionLogger calls: the start action switches to foreground and
 * the stop action to background, while any other action is ignored.
 */
package com.gartetor.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.util.ActionConstants;
import com.gartetor.helper.ActionLogger;

public class AppRunningBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent must carry an action, because getAction() is dereferenced without a null
		// check.
		if (intent.getAction().equals(ActionConstants.startAction)) {
			ActionLogger.switchToForeground(context);
		} else if (intent.getAction().equals(ActionConstants.stopAction)) {
			ActionLogger.switchToBackground(context);
		}
	}

}
