/*
 * Holds a book's link URLs and can pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must list the fields in the same order, because a Parcel stores
 * values by position. A new field has to go in at the same spot in both. Several getters expose a
 * field under another name, and two pairs of getters return the same field.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The links of a book's detail page: reading, download, comments, holdings, document delivery.
 */
public class BookDetailUrlInfo implements Parcelable {
	private String readUrl;
	private String downUrl;
	private String epubUrl;
	private String commentUrl;
	private String errorUrl;
	private String firstUrl;
	private String gcUrl;
	private String otherGcUrl;
	private String recommendBuy;
	/**
	 * It has a setter only, but it is still written to and read from the parcel.
	 */
	private String wenzhaiUrl;

	public BookDetailUrlInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public BookDetailUrlInfo(Parcel in) {
		this.readUrl = in.readString();
		this.downUrl = in.readString();
		this.epubUrl = in.readString();
		this.commentUrl = in.readString();
		this.errorUrl = in.readString();
		this.firstUrl = in.readString();
		this.gcUrl = in.readString();
		this.otherGcUrl = in.readString();
		this.recommendBuy = in.readString();
		this.wenzhaiUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString gives it back, so links that are not set survive
		// the round trip.
		dest.writeString(this.readUrl);
		dest.writeString(this.downUrl);
		dest.writeString(this.epubUrl);
		dest.writeString(this.commentUrl);
		dest.writeString(this.errorUrl);
		dest.writeString(this.firstUrl);
		dest.writeString(this.gcUrl);
		dest.writeString(this.otherGcUrl);
		dest.writeString(this.recommendBuy);
		dest.writeString(this.wenzhaiUrl);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this public static field by name to rebuild objects; newArray supports
	 * arrays of them.
	 */
	public static final Parcelable.Creator<BookDetailUrlInfo> CREATOR = new Parcelable.Creator<BookDetailUrlInfo>() {
		@Override
		public BookDetailUrlInfo createFromParcel(Parcel in) {
			return new BookDetailUrlInfo(in);
		}

		@Override
		public BookDetailUrlInfo[] newArray(int size) {
			return new BookDetailUrlInfo[size];
		}
	};

	public String getReadUrl() {
		return readUrl;
	}
	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public String getDownloadUrl() {
		return downUrl;
	}
	public void setEpubUrl(String epubUrl) {
		this.epubUrl = epubUrl;
	}
	public String getBookUrl() {
		return epubUrl;
	}
	public String getCommentUrl() {
		return commentUrl;
	}
	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}
	public void setErrorUrl(String errorUrl) {
		this.errorUrl = errorUrl;
	}
	public String getFallbackUrl() {
		return errorUrl;
	}
	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}
	/**
	 * getDocumentUrl and getTransferUrl both return firstUrl.
	 */
	public String getDocumentUrl() {
		return firstUrl;
	}
	public String getTransferUrl() {
		return firstUrl;
	}
	public void setGcUrl(String gcUrl) {
		this.gcUrl = gcUrl;
	}
	/**
	 * getLocalCollectionUrl and getCollectionUrl both return gcUrl.
	 */
	public String getLocalCollectionUrl() {
		return gcUrl;
	}
	public String getCollectionUrl() {
		return gcUrl;
	}
	public void setOtherGcUrl(String otherGcUrl) {
		this.otherGcUrl = otherGcUrl;
	}
	public String getNationwideCollectionUrl() {
		return otherGcUrl;
	}
	public void setRecommendBuy(String recommendBuy) {
		this.recommendBuy = recommendBuy;
	}
	public String getRecommendBuyUrl() {
		return recommendBuy;
	}
	public void setWenzhaiUrl(String wenzhaiUrl) {
		this.wenzhaiUrl = wenzhaiUrl;
	}
}
