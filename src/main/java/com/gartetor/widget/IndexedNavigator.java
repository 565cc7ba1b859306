/*
 * Paging contract: query the current page, jump to a page, set the count.
 */
package com.gartetor.widget;

public interface IndexedNavigator {

	/**
	 * 获得当前页
	 */
	public int getCurrentPage();
	
	/**
	 * 跳到指定页
	 */
	public void scrollToPage(int page);
	
	/**
	 * 设置页数
	 */
	public void setPageCount(int count);
	
	
}
