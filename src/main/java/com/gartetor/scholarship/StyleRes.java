/*
 * Holds the one style id the module uses, copied from R.style.
 */
package com.gartetor.scholarship;

import com.gartetor.R;

/**
 * Style resource ids, taken from R.
 */
public final class StyleRes {
	public static final int popupwindow_anmation = R.style.popupwindow_anmation;
}
