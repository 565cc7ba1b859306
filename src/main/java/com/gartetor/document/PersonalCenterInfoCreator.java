/*
 * Rebuilds PersonalCenterInfo objects from a Parcel through its Parcel constructor and makes typed
 * arrays; the raw Parcelable.Creator methods return Object and delegate to these typed ones.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

class PersonalCenterInfoCreator implements Parcelable.Creator {
    public PersonalCenterInfo[] createArray(int size) {
        return (new PersonalCenterInfo[size]);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PersonalCenterInfo readFromParcel(Parcel in) {
        return new PersonalCenterInfo(in);
    }
}
