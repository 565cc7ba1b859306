/*
 * Parcelable creator that rebuilds AccountInfo objects from a Parcel through AccountInfo's Parcel
 * constructor and makes typed AccountInfo arrays; the overrides return Object because the raw
 * Creator interface is implemented.
 */
package com.gartetor.school;

import android.os.Parcel;
import android.os.Parcelable;

class AccountInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createAccountInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAccountArray(size);
	}

	public AccountInfo[] newAccountArray(int size) {
		return new AccountInfo[size];
	}

	public AccountInfo createAccountInfo(Parcel source) {
		return new AccountInfo(source);
	}
}
