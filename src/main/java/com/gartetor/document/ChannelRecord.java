/*
 * A plain holder for a video channel. Its getters use other names: getId returns dxid, getName
 * returns videoName and getLogo returns author. insertTime, keyword and seriesId can only be set.
 */
package com.gartetor.document;

/**
 * A video channel of the content center.
 */
public class ChannelRecord {
	private String dxid;
	private String videoName;
	private String cover;
	private String author;
	private String insertTime;
	private String keyword;
	private String seriesId;
	private int likeCount;

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}
	public String getId() {
		return dxid;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getName() {
		return videoName;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	/**
	 * Returns the author field.
	 */
	public String getLogo() {
		return author;
	}
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}
	/**
	 * Nothing in this class sets likeCount, so from this code it stays 0.
	 */
	public int getLikeCount() {
		return likeCount;
	}
}
