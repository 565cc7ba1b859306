package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newspaper page kept in the site cache; the same slots as RssSiteInfo.
 */
public class NPSiteInfo implements Parcelable {
	private String siteId;
	private String title;
	private String cover;
	private long language;
	private String url;
	private int resourceType;
	private String abstracts;
	private String insertTime;
	private String remark;
	private String logo;

	public NPSiteInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NPSiteInfo(Parcel in) {
		this.siteId = in.readString();
		this.title = in.readString();
		this.cover = in.readString();
		this.language = in.readLong();
		this.url = in.readString();
		this.resourceType = in.readInt();
		this.abstracts = in.readString();
		this.insertTime = in.readString();
		this.remark = in.readString();
		this.logo = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.siteId);
		dest.writeString(this.title);
		dest.writeString(this.cover);
		dest.writeLong(this.language);
		dest.writeString(this.url);
		dest.writeInt(this.resourceType);
		dest.writeString(this.abstracts);
		dest.writeString(this.insertTime);
		dest.writeString(this.remark);
		dest.writeString(this.logo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NPSiteInfoCreator();

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getSiteId() {
		return siteId;
	}
	public String getId() {
		return siteId;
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
	public int getResourceType() {
		return resourceType;
	}
	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}
	public String getAbstracts() {
		return abstracts;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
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
}
