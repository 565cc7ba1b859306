/*
 * Holds one journal article's fields as plain strings, each filled through its setter. getPageNums
 * reads the pages string, so it gives a result only after setPages has been called with a range.
 */
package com.gartetor.scholarship.document;

import java.util.ArrayList;

/**
 * A journal article as the reader opens it: its dx id, the path of its pages, its bibliographic
 * fields and its page range.
 */
public class JournalDetailInfo {

	private String dxid;
	private String path;
	private String title;
	private String author;
	private String publisher;
	private String publishDate;
	private String pages;

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	/**
	 * Every page of the range, for example "12-15" gives 12, 13, 14 and 15, and "7" gives 7. Null
	 * when there is no range. A part that is not a number throws NumberFormatException.
	 */
	public ArrayList<Integer> getPageNums() {
		if (pages == null || pages.trim().length() == 0) {
			return null;
		}
		// Splitting on "-" turns "12-15" into "12" and "15"; only the first and last parts count,
		// so "3-5-9" gives every page from 3 to 9.
		String[] parts = pages.trim().split("-");
		int first = Integer.parseInt(parts[0].trim());
		int last = Integer.parseInt(parts[parts.length - 1].trim());
		ArrayList<Integer> pageNums = new ArrayList<Integer>();
		// A range whose first page is above its last, such as "15-12", never enters the loop and
		// gives an empty list, not null.
		for (int page = first; page <= last; page++) {
			pageNums.add(page);
		}
		return pageNums;
	}
}
