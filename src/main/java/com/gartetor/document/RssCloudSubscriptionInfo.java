/*
 * Carries one subscription as received for the portal's cloud list; most fields are written
 * through setters, and only some are read back. Several readers use other names for a field:
 * getSiteName returns name, getChannelName returns the value passed to setPubDate, and getType
 * returns scribeType.
 */
package com.gartetor.document;

/**
 * A subscription kept on the portal for the user.
 */
public class RssCloudSubscriptionInfo {
	private String id;
	private String cataId;
	private String dxid;
	private String uuid;
	private String name;
	private String cover;
	private String title;
	private String publisher;
	private String iconUrl;
	private String pubDate;
	private long insertTime;
	private int scribeType;
	private int unread;
	private String userId;

	public void setId(String id) {
		this.id = id;
	}
	public void setCataId(String cataId) {
		this.cataId = cataId;
	}
	public void setDxid(String dxid) {
		this.dxid = dxid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Same value as getName; there is no separate site-name field.
	 */
	public String getSiteName() {
		return name;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getTitle() {
		return title;
	}
	public String getPublisher() {
		return publisher;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
	public String getChannelName() {
		return pubDate;
	}
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
	public void setScribeType(int scribeType) {
		this.scribeType = scribeType;
	}
	/**
	 * Returns scribeType as set by setScribeType; no other setter changes it.
	 */
	public int getType() {
		return scribeType;
	}
	public void setUnread(int unread) {
		this.unread = unread;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
