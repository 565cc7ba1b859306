/*
 * A Parcelable record of an area. The id and name come from NamedInfo; this class adds a logo and
 * seven host strings, one for each service. In the parcel, the NamedInfo part comes first,
 * followed by the eight strings in declaration order. The Parcel constructor and writeToParcel
 * must stay in step, or every field after a mismatch is read shifted.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;
import com.gartetor.document.NamedInfo;

/**
 * An area of the portal with the hosts its services run on.
 */
public class AreaInfo extends NamedInfo {
	private String logo;
	private String domain;
	private String bookDomain;
	private String engDomain;
	private String jourDomain;
	private String npDomain;
	private String qwDomain;
	private String wapDomain;

	/**
	 * Creates an empty area for the setters to fill.
	 */
	public AreaInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public AreaInfo(Parcel in) {
		// Must come first, because writeToParcel writes the NamedInfo part before this class's
		// strings.
		super(in);
		this.logo = in.readString();
		this.domain = in.readString();
		this.bookDomain = in.readString();
		this.engDomain = in.readString();
		this.jourDomain = in.readString();
		this.npDomain = in.readString();
		this.qwDomain = in.readString();
		this.wapDomain = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's fields go first, matching the read order in the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(this.logo);
		dest.writeString(this.domain);
		dest.writeString(this.bookDomain);
		dest.writeString(this.engDomain);
		dest.writeString(this.jourDomain);
		dest.writeString(this.npDomain);
		dest.writeString(this.qwDomain);
		dest.writeString(this.wapDomain);
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	/**
	 * Android finds this static CREATOR by name when it rebuilds an AreaInfo from a parcel.
	 */
	public static final Parcelable.Creator<AreaInfo> CREATOR = new AreaInfoCreator();

	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getBookDomain() {
		return bookDomain;
	}
	public void setBookDomain(String bookDomain) {
		this.bookDomain = bookDomain;
	}
	public String getEngDomain() {
		return engDomain;
	}
	public void setEngDomain(String engDomain) {
		this.engDomain = engDomain;
	}
	public String getJourDomain() {
		return jourDomain;
	}
	public void setJourDomain(String jourDomain) {
		this.jourDomain = jourDomain;
	}
	public String getNpDomain() {
		return npDomain;
	}
	public void setNpDomain(String npDomain) {
		this.npDomain = npDomain;
	}
	public String getQwDomain() {
		return qwDomain;
	}
	public void setQwDomain(String qwDomain) {
		this.qwDomain = qwDomain;
	}
	public String getWapDomain() {
		return wapDomain;
	}
	public void setWapDomain(String wapDomain) {
		this.wapDomain = wapDomain;
	}
	/**
	 * Sets id and name, which are declared in NamedInfo, directly. The arguments are ordered
	 * differently from the fields: logo comes before name.
	 */
	public AreaInfo(int id, String logo, String name, String domain, String bookDomain,
			String engDomain, String jourDomain, String npDomain, String qwDomain, String wapDomain) {
		this.id = id;
		this.logo = logo;
		this.name = name;
		this.domain = domain;
		this.bookDomain = bookDomain;
		this.engDomain = engDomain;
		this.jourDomain = jourDomain;
		this.npDomain = npDomain;
		this.qwDomain = qwDomain;
		this.wapDomain = wapDomain;
	}

	@Override
	public String toString() {
		// Example: an area with id 3 prints as "AreaInfo [id=3, name=..., domain=..., ...]", with
		// the seven domains in field order.
		return "AreaInfo [id=" + this.id + ", name=" + this.name + ", domain=" + this.domain
				+ ", bookDomain=" + this.bookDomain + ", engDomain=" + this.engDomain
				+ ", jourDomain=" + this.jourDomain + ", npDomain=" + this.npDomain
				+ ", qwDomain=" + this.qwDomain + ", wapDomain=" + this.wapDomain + "]";
	}
}
