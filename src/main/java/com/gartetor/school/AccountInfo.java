/*
 * Carries one web-app login between components inside a Parcel. The Parcel constructor and
 * writeToParcel must keep the same order and types: an int, four strings, an int, then a string.
 * Otherwise every later field is read shifted.
 */
package com.gartetor.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account the user holds for a web app: its login address, user name and how the password is encoded.
 */
public class AccountInfo implements Parcelable {
	private int loginId;
	private String url;
	private String userName;
	private String passWord;
	private String encodeType;
	private int encodeSize;
	private String info;

	/**
	 * Creates an empty account for the setters to fill.
	 */
	public AccountInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public AccountInfo(Parcel in) {
		this.loginId = in.readInt();
		this.url = in.readString();
		this.userName = in.readString();
		this.passWord = in.readString();
		this.encodeType = in.readString();
		this.encodeSize = in.readInt();
		this.info = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.loginId);
		dest.writeString(this.url);
		dest.writeString(this.userName);
		dest.writeString(this.passWord);
		dest.writeString(this.encodeType);
		dest.writeInt(this.encodeSize);
		dest.writeString(this.info);
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	/**
	 * Android looks up this static field by name to rebuild an AccountInfo from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new AccountInfoCreator();

	public void setLoginId(int loginId) {
		this.loginId = loginId;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public void setEncodeType(String encodeType) {
		this.encodeType = encodeType;
	}
	public void setEncodeSize(int encodeSize) {
		this.encodeSize = encodeSize;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
