/*
 * Rebuilds OpdsLoginInfo objects from a Parcel through its Parcel constructor and makes typed
 * arrays; the raw Parcelable.Creator methods return Object and delegate to these.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

class OpdsLoginInfoCreator implements Parcelable.Creator {
    public OpdsLoginInfo[] createArray(int size) {
        return (new OpdsLoginInfo[size]);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public OpdsLoginInfo readFromParcel(Parcel in) {
        return new OpdsLoginInfo(in);
    }
}
