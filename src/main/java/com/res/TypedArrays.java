package com.res;

import com.gartetor.R;

/**
 * Array resource ids, taken from R.
 */
public final class TypedArrays {
	/**
	 * An array resource id; read it with Resources.obtainTypedArray.
	 */
	public static final int newhand_navigation_drawables = R.array.newhand_navigation_drawables;
}
