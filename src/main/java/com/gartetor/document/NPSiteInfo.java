/*
 * Adds Parcel support to the fields inherited from RssSiteInfo, reaching them only through its
 * getters and setters. writeToParcel writes ten values, and the Parcel constructor passes each
 * read to the matching setter in the same order. getId returns the site id.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newspaper page kept in the site cache, in the same slots as an article (RssSiteInfo); it can
 * be handed on in a Parcel.
 */
public class NPSiteInfo extends RssSiteInfo implements Parcelable {

	public NPSiteInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NPSiteInfo(Parcel in) {
		setSiteId(in.readString());
		setTitle(in.readString());
		setCover(in.readString());
		// language is a long and resourceType an int, so these two reads must stay at these
		// positions to keep the surrounding strings aligned.
		setLanguage(in.readLong());
		setUrl(in.readString());
		setResourceType(in.readInt());
		setAbstracts(in.readString());
		setInsertTime(in.readString());
		setRemark(in.readString());
		setLogo(in.readString());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getSiteId());
		dest.writeString(getTitle());
		dest.writeString(getCover());
		dest.writeLong(getLanguage());
		dest.writeString(getUrl());
		dest.writeInt(getResourceType());
		dest.writeString(getAbstracts());
		dest.writeString(getInsertTime());
		dest.writeString(getRemark());
		dest.writeString(getLogo());
	}

	public String getId() {
		return getSiteId();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NPSiteInfoCreator();
}
