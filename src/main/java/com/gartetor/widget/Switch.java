/*
 * Subclass of the platform Switch that adds nothing, so layouts can name it by this package and
 * class; both constructors pass straight through.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch the layouts name. It is the platform switch: a CompoundButton with a sliding
 * thumb that reports changes to its OnCheckedChangeListener.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
