/*
 * Holds a saved OPDS catalogue as an int id followed by five strings, parcelled in that order by
 * writeToParcel and read back the same way. getCatalogUrl is an alias of getUrl, and getAbstract
 * an alias of getSummary, so each pair always returns the same field.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An OPDS catalogue the user keeps: its name, address, summary and search address.
 */
public class OpdsLibraryInfo implements Parcelable {
	private int id;
	/**
	 * key is separate from the int id; both are parcelled, and setting one does not change the
	 * other.
	 */
	private String key;
	private String name;
	private String url;
	private String summary;
	private String searchUrl;

	public OpdsLibraryInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public OpdsLibraryInfo(Parcel in) {
		// The int id is read first because it is written first. Moving it would make readInt
		// consume the start of key's string data.
		this.id = in.readInt();
		this.key = in.readString();
		this.name = in.readString();
		this.url = in.readString();
		this.summary = in.readString();
		this.searchUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.key);
		dest.writeString(this.name);
		dest.writeString(this.url);
		dest.writeString(this.summary);
		dest.writeString(this.searchUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new OpdsLibraryInfoCreator();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public String getCatalogUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSummary() {
		return summary;
	}
	public String getAbstract() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSearchUrl() {
		return searchUrl;
	}
	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}
}
