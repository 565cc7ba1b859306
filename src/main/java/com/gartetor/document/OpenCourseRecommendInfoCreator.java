/*
 * Rebuilds OpenCourseRecommendInfo objects from a Parcel through its Parcel constructor and makes
 * typed arrays; the raw Parcelable.Creator methods return Object and delegate to these typed ones,
 * unchanged.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

class OpenCourseRecommendInfoCreator implements Parcelable.Creator {
    public OpenCourseRecommendInfo[] createArray(int size) {
        return (new OpenCourseRecommendInfo[size]);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public OpenCourseRecommendInfo readFromParcel(Parcel in) {
        return new OpenCourseRecommendInfo(in);
    }
}
