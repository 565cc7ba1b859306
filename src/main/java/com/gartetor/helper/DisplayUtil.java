/*
 * Every method reads the context's current DisplayMetrics, so results follow configuration
 * changes. Conversions multiply by density, or by scaledDensity for text, and add 0.5 before
 * truncating, which rounds positive values to the nearest pixel.
 */
package com.gartetor.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures and unit conversions (dp and sp to pixels).
 */
public class DisplayUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	public static int getWidthPx(Context context) {
		return getScreenWidth(context);
	}

	public static int getHeightPx(Context context) {
		return getScreenHeight(context);
	}

	public static int getWidthDp(Context context) {
		DisplayMetrics dm = getDisplayMetrics(context);
		// Example: 1080 px at density 3 gives 360 dp.
		return (int) (dm.widthPixels / dm.density + 0.5f);
	}

	public static int getHeightDp(Context context) {
		DisplayMetrics dm = getDisplayMetrics(context);
		return (int) (dm.heightPixels / dm.density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		// scaledDensity is density times the user's font scale, so sp sizes grow with that
		// setting.
		return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
	}

	/**
	 * A page font size with the user's system font scale applied.
	 */
	public static int getFontSize(Context context, int size) {
		DisplayMetrics dm = getDisplayMetrics(context);
		// Example: size 16 at density 3 with font scale 1.1 (scaledDensity 3.3) gives 17.6,
		// rounded to 18; at scale 1 it stays 16.
		return (int) (size * dm.scaledDensity / dm.density + 0.5f);
	}

	/**
	 * Height of the status bar, or 0 when the system does not name it.
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is absent.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
