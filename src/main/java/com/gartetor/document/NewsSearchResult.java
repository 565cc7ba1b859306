package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news search result.
 */
public class NewsSearchResult implements Parcelable {
	private String title;
	private String url;

	public NewsSearchResult() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NewsSearchResult(Parcel in) {
		this.title = in.readString();
		this.url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NewsSearchResultCreator();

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
