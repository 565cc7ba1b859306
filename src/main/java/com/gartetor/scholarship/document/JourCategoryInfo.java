/*
 * Holder of one journal, which ScholarshipApi.getJourCategories fills and wraps under
 * "categoryInfo". It crosses between screens as a Parcel: writeToParcel writes the eight strings
 * in a fixed sequence, and CREATOR hands the Parcel to the constructor that reads them back. The
 * no-argument constructor leaves every field null for the setters to fill.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A journal of a journal category: its id (which also names its cached cover), name, summary,
 * source, cover address, ISSN, publication period and latest issue number. Passed between screens
 * as a Parcelable.
 */
public class JourCategoryInfo implements Parcelable {

	private String id;
	private String name;
	private String summary;
	private String source;
	private String coverUrl;
	private String issn;
	private String period;
	private String issueNo;

	public JourCategoryInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public JourCategoryInfo(Parcel in) {
		// Parcel stores no field names and reads by position. A new field must go in at the same
		// position here and in writeToParcel, or every later field shifts into the wrong one.
		this.id = in.readString();
		this.name = in.readString();
		this.summary = in.readString();
		this.source = in.readString();
		this.coverUrl = in.readString();
		this.issn = in.readString();
		this.period = in.readString();
		this.issueNo = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString gives it back as null, so unset fields survive
		// the round trip.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.summary);
		dest.writeString(this.source);
		dest.writeString(this.coverUrl);
		dest.writeString(this.issn);
		dest.writeString(this.period);
		dest.writeString(this.issueNo);
	}

	@Override
	public int describeContents() {
		// 0 because the parcel holds only strings, no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this public static field by the name CREATOR when unparcelling, so its name
	 * and type must stay as they are.
	 */
	public static final Parcelable.Creator<JourCategoryInfo> CREATOR = new Parcelable.Creator<JourCategoryInfo>() {
		@Override
		public JourCategoryInfo createFromParcel(Parcel in) {
			return new JourCategoryInfo(in);
		}

		@Override
		public JourCategoryInfo[] newArray(int size) {
			// Every slot of the returned array is null; the Parcelable array contract expects
			// exactly that.
			return new JourCategoryInfo[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getIssueNo() {
		return issueNo;
	}

	public void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}
}
