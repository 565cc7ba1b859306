/*
 * Extends a channel item with a read flag that starts false and is not among the values the
 * inherited writeToParcel writes.
 */
package com.gartetor.document;

/**
 * The detail of a news article: the slots of a channel item and whether it was read.
 */
public class RssNewsDetailInfo extends RssChannelItemInfo {
	private boolean read;

	public void setRead(boolean read) {
		this.read = read;
	}
	public boolean getRead() {
		return read;
	}
	/**
	 * The article's address is its link.
	 */
	public String getUrl() {
		return getLink();
	}
}
