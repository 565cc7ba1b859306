/*
 * Interface for reading, initialising and setting a stored scroll offset.
 */
package com.gartetor.widget;

public interface HeaderOffsetController {

	int getScrollOffset();// 上次保存的位置

	void setInitOffset(int scrollOffset);// 设置初始滚动位置

	void setScrollOffset(int scrollOffset);// 设置滚动的位置

}
