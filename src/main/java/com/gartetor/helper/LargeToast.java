/*
 * Shows text in one shared, centred toast with large white type. The toast is built on first use
 * and reused afterwards, so repeated calls replace the text instead of stacking new toasts.
 */
package com.gartetor.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetor.R;

public class LargeToast {

	/**
	 * Created by createLargeToast with the first caller's context and kept for the life of the
	 * process.
	 */
	private static Toast toast = null;

	public static void showToast(Context context, String text) {
		showToastText(context, text);
	}

	protected static void showToastText(Context context, String text) {
		if (toast == null) {
			createLargeToast(context);
		}
		((TextView) toast.getView()).setText(text);
		toast.show();
	}

	private static void createLargeToast(Context context) {
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView tvText = new TextView(context);
		tvText.setBackgroundResource(R.drawable.bg_toast);
		tvText.setTextSize(22);
		tvText.setLineSpacing(1.4f, 1.2f);
		tvText.setPadding(DisplayUtil.dipToPx(context, 32),
				DisplayUtil.dipToPx(context, 30), DisplayUtil.dipToPx(context, 32),
				DisplayUtil.dipToPx(context, 30));
		tvText.setTextColor(Color.WHITE);
		// Leaves 40dp of margin on each side of the screen.
		int maxWidth = DisplayUtil.getScreenWidth(context)
				- DisplayUtil.dipToPx(context, 80);
		tvText.setMaxWidth(maxWidth);
		tvText.setGravity(Gravity.CENTER);
		toast.setView(tvText);
		toast.setDuration(Toast.LENGTH_SHORT);
	}
}
