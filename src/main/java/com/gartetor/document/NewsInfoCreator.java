/*
 * Rebuilds NewsInfo objects from a Parcel through its Parcel constructor and makes typed arrays;
 * the raw Parcelable.Creator methods return Object and delegate to these.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

class NewsInfoCreator implements Parcelable.Creator {
    public NewsInfo[] createArray(int size) {
        return (new NewsInfo[size]);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public NewsInfo readFromParcel(Parcel in) {
        return new NewsInfo(in);
    }
}
