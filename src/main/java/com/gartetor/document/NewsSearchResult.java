/*
 * Reuses NewsInfo's fields and Parcel format unchanged. Only its own CREATOR field differs, so a
 * Parcel rebuilds this class rather than NewsInfo.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news search result: a news item (title and address) found by a search.
 */
public class NewsSearchResult extends NewsInfo {

	public NewsSearchResult() {
	}

	public NewsSearchResult(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator CREATOR = new NewsSearchResultCreator();
}
