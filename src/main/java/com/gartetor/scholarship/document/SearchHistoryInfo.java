/*
 * Holds one search-history record in plain fields; every setter stores its value as given and
 * every getter returns it unchanged, with no checks or derived values.
 */
package com.gartetor.scholarship.document;

/**
 * A keyword searched in one channel (type), how often and when last.
 */
public class SearchHistoryInfo {

	private int type;
	private String keyword;
	private int count;
	private long time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
