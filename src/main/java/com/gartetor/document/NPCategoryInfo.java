/*
 * Describes one newspaper with eight string fields that travel through a Parcel in one fixed order
 * shared by writeToParcel and the Parcel constructor. Some getters are aliases: getJournalName
 * returns the same name as getName, and getJournalId the same id as getId. This lets one object be
 * used wherever either naming is expected.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newspaper (a category of the newspaper channel) and its details.
 */
public class NPCategoryInfo implements Parcelable {
	private String id;
	private String name;
	private String title;
	private String summary;
	private String coverUrl;
	private String source;
	private String issn;
	private String publishCycle;

	public NPCategoryInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public NPCategoryInfo(Parcel in) {
		// Every field is a string, so order alone ties each read to its write. Swapping title and
		// summary in one list would not fail; it would swap their values on arrival.
		this.id = in.readString();
		this.name = in.readString();
		this.title = in.readString();
		this.summary = in.readString();
		this.coverUrl = in.readString();
		this.source = in.readString();
		this.issn = in.readString();
		this.publishCycle = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.title);
		dest.writeString(this.summary);
		dest.writeString(this.coverUrl);
		dest.writeString(this.source);
		dest.writeString(this.issn);
		dest.writeString(this.publishCycle);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new NPCategoryInfoCreator();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	/**
	 * Alias of getName returning the same field, so setName changes what both return.
	 */
	public String getJournalName() {
		return name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getIssn() {
		return issn;
	}
	public void setIssn(String issn) {
		this.issn = issn;
	}
	public String getPublishCycle() {
		return publishCycle;
	}
	public void setPublishCycle(String publishCycle) {
		this.publishCycle = publishCycle;
	}
	/**
	 * The newspaper's id is also the journal id of its issues.
	 */
	public String getJournalId() {
		return id;
	}
}
