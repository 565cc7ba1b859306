/*
 * School record passed between Android components as a Parcel, with extra city, pinyin, sort key
 * and extend fields that are set through setters. writeToParcel writes the NamedInfo part first
 * via super, then eight strings and two ints. The Parcel constructor, reached through
 * SchoolInfoCreator as CREATOR, reads them back in that same order. The eleven-argument
 * constructor builds a record directly from known values.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.document.NamedInfo;

public class SchoolInfo extends NamedInfo {
	
	private String logo;
	private String opacUrl;
	private String domain;
	private int areaId;
	private String usernameNote;
	private String passwordNote;
	private String loginNote;
	private String registerNote;
	private int schoolType;
	private String helpUrl;
	private String forgotPasswordUrl;
	private int cityId;
	private String pinyin;
	private String sortKey;
	private String extendField;
	
	/**
	 * The order mirrors writeToParcel: logo, opacUrl, domain, areaId, schoolType, then the six
	 * note and URL strings. schoolType is read right after areaId even though it is declared
	 * later, so any new field must go at the same spot in both methods.
	 */
	public SchoolInfo(Parcel in) {
		super(in);
		this.logo = in.readString();
		this.opacUrl = in.readString();
		this.domain = in.readString();
		this.areaId = in.readInt();
		this.schoolType = in.readInt();
		this.usernameNote = in.readString();
		this.passwordNote = in.readString();
		this.loginNote = in.readString();
		this.registerNote = in.readString();
		this.helpUrl = in.readString();
		this.forgotPasswordUrl = in.readString();
	}
	/**
	 * Empty instance for code that fills the fields through the setters.
	 */
	public SchoolInfo() {
	}

	/**
	 * A field added here must be read at the same position in the Parcel constructor, or every
	 * value after it lands in the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.logo);
		dest.writeString(this.opacUrl);
		dest.writeString(this.domain);
		dest.writeInt(this.areaId);
		dest.writeInt(this.schoolType);
		dest.writeString(this.usernameNote);
		dest.writeString(this.passwordNote);
		dest.writeString(this.loginNote);
		dest.writeString(this.registerNote);
		dest.writeString(this.helpUrl);
		dest.writeString(this.forgotPasswordUrl);
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SchoolInfo> CREATOR = new SchoolInfoCreator();
	
	/**
	 * Sets id and name on the NamedInfo fields directly rather than through super. helpUrl,
	 * forgotPasswordUrl, cityId, pinyin, sortKey and extendField keep their defaults, null or 0,
	 * until a setter assigns them.
	 */
	public SchoolInfo(int id, String name, String logo, String opacUrl,
			String domain, int areaId, int schoolType, String usernameNote,
			String passwordNote, String loginNote, String registerNote) {
		this.id = id;
		this.name = name;
		this.logo = logo;
		this.opacUrl = opacUrl;
		this.domain = domain;
		this.schoolType = schoolType;
		this.areaId = areaId;
		this.usernameNote = usernameNote;
		this.passwordNote = passwordNote;
		this.loginNote = loginNote;
		this.registerNote = registerNote;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getOpacUrl() {
		return opacUrl;
	}
	public void setOpacUrl(String opacUrl) {
		this.opacUrl = opacUrl;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public String getUsernameNote() {
		return usernameNote;
	}
	public void setUsernameNote(String usernameNote) {
		this.usernameNote = usernameNote;
	}
	public String getPasswordNote() {
		return passwordNote;
	}
	public void setPasswordNote(String passwordNote) {
		this.passwordNote = passwordNote;
	}
	public String getLoginNote() {
		return loginNote;
	}
	public void setLoginNote(String loginNote) {
		this.loginNote = loginNote;
	}
	/**
	 * Covers id through loginNote only. registerNote, schoolType, the two URLs and the city and
	 * sort fields do not appear.
	 */
	@Override
	public String toString() {
		return "SchoolInfo [id=" + this.id + ", name=" + this.name +
				", logo=" + this.logo + ", opacUrl=" + this.opacUrl +
				", domain=" + this.domain + ", areaId=" + this.areaId +
				", usernameNote=" + this.usernameNote + ", passwordNote="
				+ this.passwordNote + ", loginNote=" + this.loginNote + "]";
	}
	public String getRegisterNote() {
		return registerNote;
	}
	public void setRegisterNote(String registerNote) {
		this.registerNote = registerNote;
	}
	public int getSchoolType() {
		return schoolType;
	}
	public void setSchoolType(int schoolType) {
		this.schoolType = schoolType;
	}
	public String getHelpUrl() {
		return helpUrl;
	}
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}
	public String getForgotPasswordUrl() {
		return forgotPasswordUrl;
	}
	public void setForgotPasswordUrl(String forgotPasswordUrl) {
		this.forgotPasswordUrl = forgotPasswordUrl;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	/**
	 * The short pinyin (initials) of the name, stored in the pinyin_short column.
	 */
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public String getExtendField() {
		return extendField;
	}
	public void setExtendField(String extendField) {
		this.extendField = extendField;
	}
}
