/*
 * Holds a news title and url, written to a Parcel as title then url and read back in that order,
 * with CREATOR used to rebuild the object.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news item.
 */
public class NewsInfo implements Parcelable {
	private String title;
	private String url;

	public NewsInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NewsInfo(Parcel in) {
		this.title = in.readString();
		this.url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A subclass that inherits this method and calls super(in) reuses this order unchanged.
		dest.writeString(this.title);
		dest.writeString(this.url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NewsInfoCreator();

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
