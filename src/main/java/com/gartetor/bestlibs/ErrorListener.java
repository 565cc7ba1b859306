/*
 * Callback that shows an error message given as a string resource id.
 */
package com.gartetor.bestlibs;

public interface ErrorListener {
	/** 显示错误消息 */
	public void showMessage(int resId);
}
