/*
 * City record passed between Android components as a Parcel. The NamedInfo fields go first through
 * super, then this class's five fields in a fixed order, which the Parcel constructor reads back
 * in that same order. The framework reaches that constructor through CityInfoCreator, exposed as
 * CREATOR.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.document.NamedInfo;

public class CityInfo extends NamedInfo {
	
	private int cityNo;
	private int parentId;
    private String pinyin;
	private String pinyinShort;
	private int sortOrder;
	
	/**
	 * Reads must match writeToParcel field for field and type for type, because a Parcel is read
	 * in sequence and a reorder hands later values to the wrong fields.
	 */
	public CityInfo(Parcel in) {
		super(in);
		this.cityNo = in.readInt();
		this.parentId = in.readInt();
		this.pinyin = in.readString();
		this.pinyinShort = in.readString();
		this.sortOrder = in.readInt();
	}
	/**
	 * Empty instance for code that fills the fields through the setters.
	 */
	public CityInfo() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.cityNo);
		dest.writeInt(this.parentId);
		dest.writeString(this.pinyin);
		dest.writeString(this.pinyinShort);
		dest.writeInt(this.sortOrder);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<CityInfo> CREATOR = new CityInfoCreator();

	@Override
	public String toString() {
		return "CityInfo [id=" + this.id + ", name=" + this.name +
				", pinyin=" + this.getPinyin() + ", pinyin_short=" +
				this.pinyinShort + "parent_id=" + this.parentId + "]";
	}
	public int getCityNo() {
		return cityNo;
	}
	public void setCityNo(int cityNo) {
		this.cityNo = cityNo;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getPinyinShort() {
		return pinyinShort;
	}
	public void setPinyinShort(String pinyinShort) {
		this.pinyinShort = pinyinShort;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
