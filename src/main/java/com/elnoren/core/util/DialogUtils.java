/*
 * One static helper that builds and shows an alert dialog; the context has to be one that can show
 * a window, such as a running activity.
 */
package com.elnoren.core.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Ready-made dialogs.
 */
public class DialogUtils {

	/**
	 * Shows the message in a dialog with one button that closes it.
	 */
	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).create().show();
	}
}
