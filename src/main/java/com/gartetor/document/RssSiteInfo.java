/*
 * Holds one cached article as plain fields, with matching getters and setters that store the
 * values as given. The Strings start null, and language and resourceType start at 0. Mind the
 * types: language is a long, while insertTime and readUsers are Strings, so a caller that needs a
 * number or a list from them must convert it itself.
 */
package com.gartetor.document;

/**
 * An article kept in a channel's site cache. The fields are slots filled by DocumentConverter.
 */
public class RssSiteInfo {
	/**
	 * May be null until setSiteId is called; nothing here checks it.
	 */
	private String siteId;
	private String title;
	private String cover;
	private long language;
	private String url;
	/**
	 * The field and its accessors use the plural name abstracts, but the value is a single String.
	 */
	private String abstracts;
	private int resourceType;
	private String domain;
	private String insertTime;
	private String remark;
	private String logo;
	/**
	 * A single String, not a collection; any splitting into users is left to callers.
	 */
	private String readUsers;

	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public long getLanguage() {
		return language;
	}
	public void setLanguage(long language) {
		this.language = language;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAbstracts() {
		return abstracts;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}
	public int getResourceType() {
		return resourceType;
	}
	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getInsertTime() {
		return insertTime;
	}
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getReadUsers() {
		return readUsers;
	}
	public void setReadUsers(String readUsers) {
		this.readUsers = readUsers;
	}
}
