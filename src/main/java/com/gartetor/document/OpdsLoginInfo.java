/*
 * Holds a site's login (url, username, password and an int id), parcelled in that order and
 * rebuilt by the Parcel constructor in the same order.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user name and password saved for an OPDS site's host.
 */
public class OpdsLoginInfo implements Parcelable {
	private String url;
	private String username;
	private String password;
	private int id;

	public OpdsLoginInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public OpdsLoginInfo(Parcel in) {
		this.url = in.readString();
		this.username = in.readString();
		this.password = in.readString();
		// id is the only int and comes last in both directions, after the three strings.
		this.id = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeString(this.username);
		dest.writeString(this.password);
		dest.writeInt(this.id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new OpdsLoginInfoCreator();

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Takes username, password, url, id, unlike the field and Parcel order, which begins with url.
	 * Passing the arguments in field order would put the url into username.
	 */
	public OpdsLoginInfo(String username, String password, String url, int id) {
		this.username = username;
		this.password = password;
		this.url = url;
		this.id = id;
	}
}
