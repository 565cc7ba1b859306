/*
 * Parcelable.Creator for CityInfo: it rebuilds an object by passing the Parcel to the CityInfo
 * Parcel constructor, and it sizes typed arrays.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

class CityInfoCreator implements Parcelable.Creator<CityInfo> {

	@Override
	public CityInfo createFromParcel(Parcel source) {
		return new CityInfo(source);
	}

	@Override
	public CityInfo[] newArray(int size) {
		return new CityInfo[size];
	}

}
