/*
 * Holds one favourite as plain fields, each with a getter and a setter that store the value as
 * given with no checks. The Strings start null, and createTime and favoriteType start at 0, so a
 * caller reading a field it never set gets those defaults. Unlike RssChannelItemInfo and
 * SearchResultInfo it is not Parcelable, so it cannot be put into an Intent or Bundle as it is.
 */
package com.gartetor.document;

/**
 * A favourite of the user's favourites table. The fields are slots of the table's columns (see FavoriteDao).
 */
public class RssFavoriteInfo {
	private String title;
	private String author;
	private String publisher;
	private String isbn;
	private String url;
	private String coverUrl;
	private long createTime;
	/**
	 * A bare int; nothing here limits it to a set of values.
	 */
	private int favoriteType;
	private String note;
	private String tag;
	private String sourceName;
	private String remark;
	private String path;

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
	public String getIsbn() {
		return isbn;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getFavoriteType() {
		return favoriteType;
	}
	public void setFavoriteType(int favoriteType) {
		this.favoriteType = favoriteType;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
