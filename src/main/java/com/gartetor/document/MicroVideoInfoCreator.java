/*
 * Rebuilds MicroVideoInfo objects from a Parcel through its Parcel constructor and makes typed
 * arrays; the raw Parcelable.Creator methods return Object and delegate to these.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

class MicroVideoInfoCreator implements Parcelable.Creator {
    public MicroVideoInfo[] createArray(int size) {
        return (new MicroVideoInfo[size]);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public MicroVideoInfo readFromParcel(Parcel in) {
        return new MicroVideoInfo(in);
    }
}
