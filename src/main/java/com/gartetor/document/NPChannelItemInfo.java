/*
 * Holds a channel item's id, title and url, all strings, written to a Parcel in that order and
 * read back in that order by the Parcel constructor.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a newspaper channel.
 */
public class NPChannelItemInfo implements Parcelable {
	private String id;
	private String title;
	private String url;

	public NPChannelItemInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NPChannelItemInfo(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor. With three strings of the same
		// type, a mismatch would not fail; it would only mix up the values.
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NPChannelItemInfoCreator();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
