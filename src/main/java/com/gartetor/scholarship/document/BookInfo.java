/*
 * Plain mutable holder with getters and setters and no checks; every field is null until set.
 * ScholarshipApi.readChannelItems fills one per list entry and wraps it in a map under "hotBook".
 * Fields it reads from absent JSON keys hold empty strings rather than null.
 */
package com.gartetor.scholarship.document;

/**
 * An item of a resource channel's recommended or hot list: a book (dxid), a journal (journalId) or
 * a newspaper (newspaperId). The id of its kind also names its cached cover.
 */
public class BookInfo {

	/**
	 * Filled from "dxid"; the other fields come from their lower-case keys as well.
	 */
	private String dxid;
	/**
	 * Read from "magid".
	 */
	private String journalId;
	/**
	 * Read from "npid".
	 */
	private String newspaperId;
	private String title;
	private String author;
	private String isbn;
	private String ssnum;
	private String coverUrl;
	private String detailUrl;
	private String summary;
	private String source;
	private String issn;
	/**
	 * Read from "period" as text; no number parsing happens here.
	 */
	private String period;

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public String getNewspaperId() {
		return newspaperId;
	}

	public void setNewspaperId(String newspaperId) {
		this.newspaperId = newspaperId;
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

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
}
