/*
 * Puts a subscription on the offline download list by copying its values into a new object and
 * adding a download state. The copy is taken once, at construction, so later changes to either
 * object do not reach the other.
 */
package com.gartetor.document;

/**
 * A subscription on the offline download list, with its download state.
 */
public class RssDownloadCollectionsInfo extends RssCollectionsInfo {
	private int downloadStatus;

	public int getDownloadStatus() {
		return downloadStatus;
	}
	/**
	 * Copies every field of the subscription; the download state starts at 0.
	 */
	public RssDownloadCollectionsInfo(RssCollectionsInfo info) {
		// info must not be null, or the first getter call throws a NullPointerException. There is
		// no no-argument constructor, so every instance starts from an existing subscription.
		setCollectionId(info.getCollectionId());
		setName(info.getName());
		setCover(info.getCover());
		setCreator(info.getCreator());
		setPublisher(info.getPublisher());
		setUpdateTime(info.getUpdateTime());
		setDescription(info.getDescription());
		setType(info.getType());
		setUrl(info.getUrl());
		setItemCount(info.getItemCount());
		setSubscribeCount(info.getSubscribeCount());
		setReadCount(info.getReadCount());
		setRemark(info.getRemark());
		setRank(info.getRank());
		setViewCount(info.getViewCount());
		setShareCount(info.getShareCount());
		setCommentCount(info.getCommentCount());
		setLikeCount(info.getLikeCount());
		setSortOrder(info.getSortOrder());
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
}
