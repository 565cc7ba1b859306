/*
 * Rebuilds RssActionHistory objects from a Parcel through its Parcel constructor and makes typed
 * arrays; the raw Parcelable.Creator methods return Object and delegate to these.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

class RssActionHistoryCreator implements Parcelable.Creator {
    public RssActionHistory[] createArray(int size) {
        return (new RssActionHistory[size]);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public RssActionHistory readFromParcel(Parcel in) {
        return new RssActionHistory(in);
    }
}
