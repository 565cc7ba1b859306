/*
 * Sends each toast message either to LargeToast or to a shared bottom toast, chosen by the static
 * useCustomToast flag on every call. The bottom toast is built once with the first context; after
 * that only its text changes, so rapid repeated calls update one toast instead of queueing many.
 */
package com.gartetor.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetor.R;

public class ToastUtil {

	protected final static String tag = ToastUtil.class.getSimpleName();

	private static Toast toast = null;
	
	/**
	 * Read on every showToast call, so changing it switches the style at once.
	 */
	public static boolean useCustomToast = false;

	public static void showToastById(Context context, int resId) {
		// Uses the application context because the shared toast keeps whichever context first
		// creates it.
		showToast(context.getApplicationContext(), context.getString(resId));
	}

	public static void showNoNetworkToast(Context context) {
		showToast(context, context.getString(R.string.message_no_network));
	}

	// 显示可被连续多次调用的Toast
	public static void showToast(Context context, String text) {

		if (useCustomToast) {
			LargeToast.showToast(context, text);
		} else {
			showBaseToast(context, text);
		}

	}

	private static void showBaseToast(Context context, String text) {
		// createBaseToast sets the text itself, so the setText branch is needed only for later
		// calls.
		if (toast == null) {
			createBaseToast(context, text);
		} else {
			((TextView) toast.getView()).setText(text);
		}
		toast.show();
	}

	private static void createBaseToast(Context context, String text) {
		toast = new Toast(context);
		// Bottom-centred and raised 100 pixels from the edge.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		TextView tvText = new TextView(context);
		tvText.setText(text);
		tvText.setBackgroundResource(R.drawable.bg_toast);
		tvText.setTextSize(18);
		tvText.setPadding(DisplayUtil.dipToPx(context, 12),
				DisplayUtil.dipToPx(context, 10), DisplayUtil.dipToPx(context, 12),
				DisplayUtil.dipToPx(context, 10));
		tvText.setTextColor(Color.WHITE);
		int maxWidth = DisplayUtil.getScreenWidth(context)
				- DisplayUtil.dipToPx(context, 40);
		tvText.setMaxWidth(maxWidth);
		tvText.setGravity(Gravity.CENTER);
		toast.setView(tvText);
		toast.setDuration(Toast.LENGTH_SHORT);
	}

}
