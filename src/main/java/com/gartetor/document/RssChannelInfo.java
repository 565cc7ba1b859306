package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel (RSS, newspaper, video, audio or web app) as the subscription screens show it. As in
 * RssCollectionsInfo, name holds the site id and cover the title shown.
 */
public class RssChannelInfo implements Parcelable, IResourceInfo {
	/**
	 * Holds a channel's twenty fields and parcels them in declaration order, with CREATOR built
	 * inline to call the Parcel constructor. Most getters return a different field than their name
	 * suggests, as noted at the fields below. A new getter or setter must therefore be checked
	 * against the field it actually touches, not its name.
	 */
	private String channelId;
	/**
	 * name holds the site id and is returned by getId and getSiteId. channelId is returned instead
	 * by getChannelId and getCollectionId.
	 */
	private String name;
	private String channelName;
	/**
	 * imgUrl is returned by both getImgUrl and getImageUrl; logo is returned by getLogoUrl,
	 * getLogoPath and getIconUrl.
	 */
	private String imgUrl;
	private String cover;
	private String logo;
	private String category;
	/**
	 * channelType is returned by getChannelType, getResourceType and getType alike.
	 */
	private int channelType;
	/**
	 * The counts are read back under other names: readCount by getOpened, likeCount by getFixed,
	 * viewCount by getNeedLogin and commentCount by getBackgroundStyle. shareCount has only a
	 * setter.
	 */
	private int readCount;
	/**
	 * remark is what getUrl returns; there is no getter named for it.
	 */
	private String remark;
	private int likeCount;
	private int viewCount;
	private int shareCount;
	private int commentCount;
	/**
	 * sortOrder is set by setSortOrder or setSorder and returned by getUseClientTool.
	 */
	private int sortOrder;
	/**
	 * addState is written by both setAddState and setStatus, so getAddState returns whichever ran
	 * last. The status field itself changes only when read from a Parcel.
	 */
	private int addState;
	private int status;
	private int subscribed;
	private String uuid;
	private String owner;

	public RssChannelInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public RssChannelInfo(Parcel in) {
		// Reads the twenty fields in the same order writeToParcel writes them. Strings and ints
		// interleave here, so a missed or extra read misaligns everything after it.
		this.channelId = in.readString();
		this.name = in.readString();
		this.channelName = in.readString();
		this.imgUrl = in.readString();
		this.cover = in.readString();
		this.logo = in.readString();
		this.category = in.readString();
		this.channelType = in.readInt();
		this.readCount = in.readInt();
		this.remark = in.readString();
		this.likeCount = in.readInt();
		this.viewCount = in.readInt();
		this.shareCount = in.readInt();
		this.commentCount = in.readInt();
		this.sortOrder = in.readInt();
		this.addState = in.readInt();
		this.status = in.readInt();
		this.subscribed = in.readInt();
		this.uuid = in.readString();
		this.owner = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.channelId);
		dest.writeString(this.name);
		dest.writeString(this.channelName);
		dest.writeString(this.imgUrl);
		dest.writeString(this.cover);
		dest.writeString(this.logo);
		dest.writeString(this.category);
		dest.writeInt(this.channelType);
		dest.writeInt(this.readCount);
		dest.writeString(this.remark);
		dest.writeInt(this.likeCount);
		dest.writeInt(this.viewCount);
		dest.writeInt(this.shareCount);
		dest.writeInt(this.commentCount);
		dest.writeInt(this.sortOrder);
		dest.writeInt(this.addState);
		dest.writeInt(this.status);
		dest.writeInt(this.subscribed);
		dest.writeString(this.uuid);
		dest.writeString(this.owner);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Built inline as a typed Creator. newArray only allocates, leaving each slot null, and
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<RssChannelInfo> CREATOR = new Parcelable.Creator<RssChannelInfo>() {
		@Override
		public RssChannelInfo createFromParcel(Parcel in) {
			return new RssChannelInfo(in);
		}

		@Override
		public RssChannelInfo[] newArray(int size) {
			return new RssChannelInfo[size];
		}
	};

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelId() {
		return channelId;
	}
	public String getId() {
		return name;
	}
	public String getCollectionId() {
		return channelId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return cover;
	}
	public String getTitle() {
		return cover;
	}
	public String getSiteId() {
		return name;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannel() {
		return channelName;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getImageUrl() {
		return imgUrl;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLogoUrl() {
		return logo;
	}
	public String getLogoPath() {
		return logo;
	}
	public String getIconUrl() {
		return logo;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	public int getChannelType() {
		return channelType;
	}
	public int getResourceType() {
		return channelType;
	}
	public int getType() {
		return channelType;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public int getOpened() {
		return readCount;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUrl() {
		return remark;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public int getFixed() {
		return likeCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public int getNeedLogin() {
		return viewCount;
	}
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getBackgroundStyle() {
		return commentCount;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setSorder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public int getUseClientTool() {
		return sortOrder;
	}
	public int getAddState() {
		return addState;
	}
	public void setAddState(int addState) {
		this.addState = addState;
	}
	public void setStatus(int status) {
		this.addState = status;
	}
	public int getSubscribed() {
		return subscribed;
	}
	public void setSubscribed(int subscribed) {
		this.subscribed = subscribed;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getOwner() {
		return owner;
	}
}
