/*
 * Rebuilds NPChannelItemInfo objects from a Parcel through its Parcel constructor and makes typed
 * arrays; the raw Parcelable.Creator methods return Object and delegate to these typed ones.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

class NPChannelItemInfoCreator implements Parcelable.Creator {
    public NPChannelItemInfo[] createArray(int size) {
        return (new NPChannelItemInfo[size]);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public NPChannelItemInfo readFromParcel(Parcel in) {
        return new NPChannelItemInfo(in);
    }
}
