/*
 * Holds one subscription row's values as plain fields, each with a getter and a setter, with no
 * checks, derived values or shared state. The counts and ordering values are ints that start at 0,
 * and the Strings start null until set. RssDownloadCollectionsInfo extends this class, and its
 * copying constructor copies each field through these getters and setters. A field added here is
 * therefore not carried into a download entry unless it is also added there.
 */
package com.gartetor.document;

/**
 * A subscription kept in the collections table. The fields are slots of the table's columns (see CollectionDao).
 */
public class RssCollectionsInfo {
	/**
	 * May be null until setCollectionId is called; nothing here checks that it is set or unique.
	 */
	private String collectionId;
	private String name;
	private String cover;
	private String creator;
	private String publisher;
	/**
	 * The only long among the fields; its unit is whatever the caller stores, as nothing here
	 * converts it.
	 */
	private long updateTime;
	private String description;
	private int type;
	private String url;
	private int itemCount;
	private int subscribeCount;
	private int readCount;
	private String remark;
	private int rank;
	private int viewCount;
	private int shareCount;
	private int commentCount;
	private int likeCount;
	/**
	 * Kept as given; nothing here compares or renumbers subscriptions by it.
	 */
	private int sortOrder;

	public String getCollectionId() {
		return collectionId;
	}
	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getItemCount() {
		return itemCount;
	}
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	public int getSubscribeCount() {
		return subscribeCount;
	}
	public void setSubscribeCount(int subscribeCount) {
		this.subscribeCount = subscribeCount;
	}
	public int getReadCount() {
		return readCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public int getShareCount() {
		return shareCount;
	}
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
