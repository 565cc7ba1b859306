/*
 * Carries a newspaper of the content center, parcelled as six strings followed by the int sorder,
 * in the same order in both directions. Getters use generic names over differently named fields:
 * getId returns dxid, getName returns npName and getLogo returns url.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newspaper of the content center.
 */
public class NPChannelInfo implements Parcelable {
	private String dxid;
	private String npName;
	private String cover;
	private String url;
	/**
	 * insertTime and pubDate are kept as strings, unlike the long and int times in other classes
	 * here, and are parcelled with writeString.
	 */
	private String insertTime;
	private String pubDate;
	private int sorder;

	public NPChannelInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NPChannelInfo(Parcel in) {
		this.dxid = in.readString();
		this.npName = in.readString();
		this.cover = in.readString();
		this.url = in.readString();
		this.insertTime = in.readString();
		this.pubDate = in.readString();
		// sorder is the only int and is read last, matching its last place in writeToParcel.
		this.sorder = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.dxid);
		dest.writeString(this.npName);
		dest.writeString(this.cover);
		dest.writeString(this.url);
		dest.writeString(this.insertTime);
		dest.writeString(this.pubDate);
		dest.writeInt(this.sorder);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NPChannelInfoCreator();

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}
	public String getId() {
		return dxid;
	}
	public void setNpName(String npName) {
		this.npName = npName;
	}
	public String getName() {
		return npName;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLogo() {
		return url;
	}
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
	public void setSorder(int sorder) {
		this.sorder = sorder;
	}
}
