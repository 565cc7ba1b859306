/*
 * Holds one pending subscription change as a long id, strings and ints, all parcelled in
 * declaration order and read back in the same order by the Parcel constructor. Every other member
 * only gets or sets one field. The class itself gives no meaning to the action, type and status
 * numbers.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscription change waiting to be sent to the portal.
 */
public class RssActionHistory implements Parcelable {
	/**
	 * id is a long and the first value in the Parcel, so it must be written and read with the long
	 * methods to keep later fields aligned.
	 */
	private long id;
	private String siteId;
	private String resourceId;
	private String name;
	/**
	 * type, action, status and schoolId are four consecutive ints in the Parcel. Reordering two of
	 * them would not fail; it would silently swap their values.
	 */
	private int type;
	private int action;
	private int status;
	private int schoolId;
	private String username;
	private String cover;

	public RssActionHistory() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public RssActionHistory(Parcel in) {
		// Mirrors writeToParcel step by step, so a new field must be inserted at the same position
		// in both.
		this.id = in.readLong();
		this.siteId = in.readString();
		this.resourceId = in.readString();
		this.name = in.readString();
		this.type = in.readInt();
		this.action = in.readInt();
		this.status = in.readInt();
		this.schoolId = in.readInt();
		this.username = in.readString();
		this.cover = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.siteId);
		dest.writeString(this.resourceId);
		dest.writeString(this.name);
		dest.writeInt(this.type);
		dest.writeInt(this.action);
		dest.writeInt(this.status);
		dest.writeInt(this.schoolId);
		dest.writeString(this.username);
		dest.writeString(this.cover);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new RssActionHistoryCreator();

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
}
