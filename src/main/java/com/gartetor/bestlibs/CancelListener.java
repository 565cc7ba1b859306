/*
 * Callback run when a cancel button is clicked.
 */
package com.gartetor.bestlibs;

public interface CancelListener {
	/** 取消按钮点击事件 */
	public void onCancel();
}
