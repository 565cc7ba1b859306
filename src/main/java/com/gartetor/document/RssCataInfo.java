/*
 * Holds one catalogue with string ids and text plus three ints, parcelled in declaration order and
 * read back in that order. It implements IResourceInfo. Many accessors are aliases over one field,
 * so callers may reach the same value through different names.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A catalogue of the content center (RSS, newspaper, video or audio resources).
 */
public class RssCataInfo implements Parcelable, IResourceInfo {
	private String cataId;
	private String cataName;
	private String intro;
	private String childUrl;
	/**
	 * insertTime, sorder and resType are the three ints, parcelled in that order between childUrl
	 * and parentId.
	 */
	private int insertTime;
	private int sorder;
	private int resType;
	/**
	 * parentId has only a setter but is still parcelled, last.
	 */
	private String parentId;

	public RssCataInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public RssCataInfo(Parcel in) {
		this.cataId = in.readString();
		this.cataName = in.readString();
		this.intro = in.readString();
		this.childUrl = in.readString();
		this.insertTime = in.readInt();
		this.sorder = in.readInt();
		this.resType = in.readInt();
		this.parentId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cataId);
		dest.writeString(this.cataName);
		dest.writeString(this.intro);
		dest.writeString(this.childUrl);
		dest.writeInt(this.insertTime);
		dest.writeInt(this.sorder);
		dest.writeInt(this.resType);
		dest.writeString(this.parentId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new RssCataInfoCreator();

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}
	/**
	 * Writes the same field as setCataId, so getCataId and getId always agree; likewise setName
	 * and setCataName both write cataName.
	 */
	public void setId(String cataId) {
		this.cataId = cataId;
	}
	public String getCataId() {
		return cataId;
	}
	public String getId() {
		return cataId;
	}
	public void setCataName(String cataName) {
		this.cataName = cataName;
	}
	public void setName(String cataName) {
		this.cataName = cataName;
	}
	public String getName() {
		return cataName;
	}
	public String getTitle() {
		return cataName;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getDescription() {
		return intro;
	}
	public String getSummary() {
		return intro;
	}
	public void setChildUrl(String childUrl) {
		this.childUrl = childUrl;
	}
	public String getUrl() {
		return childUrl;
	}
	public void setInsertTime(int insertTime) {
		this.insertTime = insertTime;
	}
	public void setSorder(int sorder) {
		this.sorder = sorder;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}
	public void setResourceType(int resType) {
		this.resType = resType;
	}
	public void setNaturalType(int resType) {
		this.resType = resType;
	}
	/**
	 * Returns resType, whichever of setResType, setResourceType or setNaturalType stored it last.
	 * getName and getTitle both return cataName, and getDescription and getSummary both return
	 * intro.
	 */
	public int getType() {
		return resType;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
