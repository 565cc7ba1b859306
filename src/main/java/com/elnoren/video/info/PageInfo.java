/*
 * Holds the paging counts of a list reply as plain values; nothing checks that pageCount agrees
 * with allCount and pageSize, so each holds only what the caller set.
 */
package com.elnoren.video.info;

/**
 * Paging of a list reply: the number of records, the current page, the page size and the number
 * of pages.
 */
public class PageInfo {

	private int allCount;
	private int page;
	private int pageSize;
	private int pageCount;

	public int getAllCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
