/*
 * Holds an int id and a name, parcelled as int then string. The fields are protected, so
 * subclasses can read and set them directly.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Something with an id and a name: the base of schools, areas and cities, and a course category.
 */
public class NamedInfo implements Parcelable {
	protected int id;
	protected String name;

	public NamedInfo() {
	}

	/**
	 * Reads id then name, the order writeToParcel uses.
	 */
	public NamedInfo(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NamedInfoCreator();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * An entry without a name is not shown or stored.
	 */
	public boolean isValid() {
		// An empty string fails like null, but a name of only spaces passes, since its length is
		// above 0.
		return name != null && name.length() > 0;
	}
}
