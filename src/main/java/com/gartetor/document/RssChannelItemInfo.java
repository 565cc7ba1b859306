/*
 * Holds one channel item's sixteen values and carries them between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The order and the read and write
 * kinds (a long for pubDate, an int for readCount) must match exactly, or every later field is
 * read from the wrong position. The getters and setters only read and write single fields with no
 * checks, so any String may be null.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of an RSS channel's list. The fields are slots shared with RssSiteInfo and RssFavoriteInfo.
 */
public class RssChannelItemInfo implements Parcelable {
	private String title;
	private String link;
	private String description;
	private String author;
	private long pubDate;
	private String category;
	private String source;
	private String imageUrl;
	private int readCount;
	private String content;
	private String summary;
	private String tags;
	private String coverUrl;
	private String channelId;
	private String sourceUrl;
	private String detailUrl;

	/**
	 * Leaves every String null and pubDate and readCount at 0; callers fill the slots through the
	 * setters.
	 */
	public RssChannelItemInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public RssChannelItemInfo(Parcel in) {
		this.title = in.readString();
		this.link = in.readString();
		this.description = in.readString();
		this.author = in.readString();
		this.pubDate = in.readLong();
		this.category = in.readString();
		this.source = in.readString();
		this.imageUrl = in.readString();
		// readCount is the only int in the stream; adding or moving a field means changing
		// writeToParcel at the same position, or every value after it shifts.
		this.readCount = in.readInt();
		this.content = in.readString();
		this.summary = in.readString();
		this.tags = in.readString();
		this.coverUrl = in.readString();
		this.channelId = in.readString();
		this.sourceUrl = in.readString();
		this.detailUrl = in.readString();
	}

	/**
	 * flags is not used, because every value is a plain string or number written the same way
	 * whatever the flags say. A null String goes through writeString and is read back as null by
	 * the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.link);
		dest.writeString(this.description);
		dest.writeString(this.author);
		dest.writeLong(this.pubDate);
		dest.writeString(this.category);
		dest.writeString(this.source);
		dest.writeString(this.imageUrl);
		dest.writeInt(this.readCount);
		dest.writeString(this.content);
		dest.writeString(this.summary);
		dest.writeString(this.tags);
		dest.writeString(this.coverUrl);
		dest.writeString(this.channelId);
		dest.writeString(this.sourceUrl);
		dest.writeString(this.detailUrl);
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	/**
	 * Android looks up this public static field by name when it rebuilds the item from a Parcel,
	 * such as an Intent or Bundle extra, so it must keep this name and stay static.
	 */
	public static final Parcelable.Creator<RssChannelItemInfo> CREATOR = new Parcelable.Creator<RssChannelItemInfo>() {
		@Override
		public RssChannelItemInfo createFromParcel(Parcel in) {
			return new RssChannelItemInfo(in);
		}

		@Override
		public RssChannelItemInfo[] newArray(int size) {
			// Gives an array of nulls of the requested size, as Parcelable.Creator requires.
			return new RssChannelItemInfo[size];
		}
	};

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public long getPubDate() {
		return pubDate;
	}
	public void setPubDate(long pubDate) {
		this.pubDate = pubDate;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getReadCount() {
		return readCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getSourceUrl() {
		return sourceUrl;
	}
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
