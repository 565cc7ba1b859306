/*
 * Holds one short video's details as plain fields and moves them between Android components
 * through a Parcel. writeToParcel flattens the fifteen fields in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence, so the two lists must change together. The
 * platform uses the CREATOR field to rebuild instances on the receiving side. Every other member
 * only gets or sets a single field.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A short video of the micro video channel.
 */
public class MicroVideoInfo implements Parcelable {
	private String videoDxid;
	private String videoName;
	private String author;
	private String auIntroductor;
	private String cover;
	private int downloadTimes;
	/**
	 * Kept as a long and moved with writeLong/readLong. The Parcel carries no type tags, so
	 * writing it as an int on one side would shift every later field.
	 */
	private long insertTime;
	private String iphoneAddr;
	private String keyword;
	private String longer;
	private String path;
	private int playtimes;
	private String source;
	private String summary;
	private String unit;

	/**
	 * Leaves strings null and numbers 0 until the setters fill them. A null string still survives
	 * a Parcel round trip, since writeString and readString carry null.
	 */
	public MicroVideoInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public MicroVideoInfo(Parcel in) {
		this.videoDxid = in.readString();
		this.videoName = in.readString();
		this.author = in.readString();
		this.auIntroductor = in.readString();
		this.cover = in.readString();
		// The two ints and the long sit between the strings at these exact positions. Reading
		// downloadTimes before cover, for example, would hand cover's data to readInt.
		this.downloadTimes = in.readInt();
		this.insertTime = in.readLong();
		this.iphoneAddr = in.readString();
		this.keyword = in.readString();
		this.longer = in.readString();
		this.path = in.readString();
		this.playtimes = in.readInt();
		this.source = in.readString();
		this.summary = in.readString();
		this.unit = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here pairs with the read at the same position in the Parcel constructor, so a
		// new field must be added at the same place in both.
		dest.writeString(this.videoDxid);
		dest.writeString(this.videoName);
		dest.writeString(this.author);
		dest.writeString(this.auIntroductor);
		dest.writeString(this.cover);
		dest.writeInt(this.downloadTimes);
		dest.writeLong(this.insertTime);
		dest.writeString(this.iphoneAddr);
		dest.writeString(this.keyword);
		dest.writeString(this.longer);
		dest.writeString(this.path);
		dest.writeInt(this.playtimes);
		dest.writeString(this.source);
		dest.writeString(this.summary);
		dest.writeString(this.unit);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new MicroVideoInfoCreator();

	public String getVideoDxid() {
		return videoDxid;
	}
	public void setVideoDxid(String videoDxid) {
		this.videoDxid = videoDxid;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuIntroductor() {
		return auIntroductor;
	}
	public void setAuIntroductor(String auIntroductor) {
		this.auIntroductor = auIntroductor;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getDownloadTimes() {
		return downloadTimes;
	}
	public void setDownloadTimes(int downloadTimes) {
		this.downloadTimes = downloadTimes;
	}
	public long getInsertTime() {
		return insertTime;
	}
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
	public String getIphoneAddr() {
		return iphoneAddr;
	}
	public void setIphoneAddr(String iphoneAddr) {
		this.iphoneAddr = iphoneAddr;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getLonger() {
		return longer;
	}
	public void setLonger(String longer) {
		this.longer = longer;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getPlaytimes() {
		return playtimes;
	}
	public void setPlaytimes(int playtimes) {
		this.playtimes = playtimes;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
