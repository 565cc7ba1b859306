/*
 * Parcelable.Creator for SchoolInfo: it rebuilds an object by passing the Parcel to the SchoolInfo
 * Parcel constructor, and it sizes typed arrays.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

class SchoolInfoCreator implements Parcelable.Creator<SchoolInfo> {

	@Override
	public SchoolInfo createFromParcel(Parcel source) {
		return new SchoolInfo(source);
	}

	@Override
	public SchoolInfo[] newArray(int size) {
		return new SchoolInfo[size];
	}

}
