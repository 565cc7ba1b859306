/*
 * Holds the paging of a loaded list in four fields with several aliases. setCount, setTotal and
 * setTotalCount all write count, and its three getters all read it. getPage and getPageNumber both
 * read cpage. pageSize has a setter but no getter.
 */
package com.gartetor.document;

/**
 * Paging of a loaded list: item count, current page, page count and page size.
 */
public class LoadResult {
	private int count;
	private int cpage;
	private int pages;
	private int pageSize;

	public void setCount(int count) {
		this.count = count;
	}
	public void setTotal(int count) {
		this.count = count;
	}
	public void setTotalCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public int getItemCount() {
		return count;
	}
	public int getTotalCount() {
		return count;
	}
	public void setCpage(int cpage) {
		this.cpage = cpage;
	}
	public int getPage() {
		return cpage;
	}
	public int getPageNumber() {
		return cpage;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public void setPageCount(int pages) {
		this.pages = pages;
	}
	public int getPageCount() {
		return pages;
	}
	public int getTotalPages() {
		return pages;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
