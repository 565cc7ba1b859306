/*
 * Holds a personal-center entry's shown name and a page url, parcelled as showName then
 * opacLendUrl and read back in that order.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the personal center: a library service page with its name.
 */
public class PersonalCenterInfo implements Parcelable {
	private String showName;
	/**
	 * opacLendUrl is reached only through setOpacLendUrl and getUrl.
	 */
	private String opacLendUrl;

	public PersonalCenterInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public PersonalCenterInfo(Parcel in) {
		this.showName = in.readString();
		this.opacLendUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.showName);
		dest.writeString(this.opacLendUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new PersonalCenterInfoCreator();

	public void setShowName(String showName) {
		this.showName = showName;
	}
	/**
	 * getName and getTitle both return showName, and getUrl returns opacLendUrl, so the entry
	 * answers to either naming.
	 */
	public String getName() {
		return showName;
	}
	public String getTitle() {
		return showName;
	}
	public void setOpacLendUrl(String opacLendUrl) {
		this.opacLendUrl = opacLendUrl;
	}
	public String getUrl() {
		return opacLendUrl;
	}
}
