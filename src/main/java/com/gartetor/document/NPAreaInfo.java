/*
 * Carries an area's numeric id and name, parcelled as an int then a string in the order the Parcel
 * constructor reads them back.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An area under which newspapers are grouped.
 */
public class NPAreaInfo implements Parcelable {
	private int areaId;
	private String areaName;

	public NPAreaInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NPAreaInfo(Parcel in) {
		this.areaId = in.readInt();
		this.areaName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.areaId);
		dest.writeString(this.areaName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NPAreaInfoCreator();

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public int getAreaId() {
		return areaId;
	}
	/**
	 * Returns areaId under a generic name, so an area answers the same getId/getName pair as other
	 * classes in this package.
	 */
	public int getId() {
		return areaId;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getName() {
		return areaName;
	}
}
