/*
 * Carries a catalogue's string id and name. writeToParcel writes id then name, the Parcel
 * constructor reads them in that order, and the CREATOR field is used to rebuild the object.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A catalogue (section) of a newspaper issue.
 */
public class NPCatalogInfo implements Parcelable {
	private String id;
	private String name;

	public NPCatalogInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NPCatalogInfo(Parcel in) {
		// Both fields are strings, so a null id or name comes back null rather than empty.
		this.id = in.readString();
		this.name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NPCatalogInfoCreator();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
