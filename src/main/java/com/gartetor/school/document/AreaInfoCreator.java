/*
 * Parcelable.Creator for AreaInfo: it rebuilds an object by passing the Parcel to the AreaInfo
 * Parcel constructor, and it sizes typed arrays.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

class AreaInfoCreator implements Parcelable.Creator<AreaInfo> {

	@Override
	public AreaInfo createFromParcel(Parcel source) {
		return new AreaInfo(source);
	}

	@Override
	public AreaInfo[] newArray(int size) {
		return new AreaInfo[size];
	}

}
