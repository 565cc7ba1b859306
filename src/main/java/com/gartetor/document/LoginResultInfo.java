/*
 * Holds the portal's answer to a login or account request and passes between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order and types.
 * Booleans go into the parcel as 1 or 0 and come back as "== 1". The four unableEdit flags are
 * exposed inverted through the isXEditable getters. CREATOR is a LoginResultInfoCreator.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The portal's answer to a login or account request: the result, an error code and the user's details.
 */
public class LoginResultInfo implements Parcelable {
	private int result;
	private String errorCode;
	private String regCode;
	/**
	 * Kept as a long and moved with writeLong and readLong.
	 */
	private long phone;
	private String email;
	private String department;
	private String displayName;
	private boolean unableEditDepartment;
	private boolean unableEditDisplayName;
	private boolean unableEditEmail;
	private boolean unableEditPhone;
	private int type;

	public LoginResultInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public LoginResultInfo(Parcel in) {
		this.result = in.readInt();
		this.errorCode = in.readString();
		this.regCode = in.readString();
		this.phone = in.readLong();
		this.email = in.readString();
		this.department = in.readString();
		this.displayName = in.readString();
		// Any int other than 1 reads back as false; writeToParcel only ever writes 1 or 0.
		this.unableEditDepartment = in.readInt() == 1;
		this.unableEditDisplayName = in.readInt() == 1;
		this.unableEditEmail = in.readInt() == 1;
		this.unableEditPhone = in.readInt() == 1;
		// type has no setter, so this constructor is the only place shown that gives it a value.
		this.type = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.result);
		dest.writeString(this.errorCode);
		dest.writeString(this.regCode);
		dest.writeLong(this.phone);
		dest.writeString(this.email);
		dest.writeString(this.department);
		dest.writeString(this.displayName);
		dest.writeInt(this.unableEditDepartment ? 1 : 0);
		dest.writeInt(this.unableEditDisplayName ? 1 : 0);
		dest.writeInt(this.unableEditEmail ? 1 : 0);
		dest.writeInt(this.unableEditPhone ? 1 : 0);
		dest.writeInt(this.type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static field by name when it rebuilds the object from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new LoginResultInfoCreator();

	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorCode() {
		return errorCode;
	}
	/**
	 * Returns the same errorCode field as getErrorCode.
	 */
	public String getMessage() {
		return errorCode;
	}
	public void setRegCode(String regCode) {
		this.regCode = regCode;
	}
	public long getPhone() {
		return phone;
	}
	public void setPhone(long phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	/**
	 * getSchool returns department, and getName returns displayName.
	 */
	public String getSchool() {
		return department;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getName() {
		return displayName;
	}
	public void setUnableEditDepartment(boolean unableEditDepartment) {
		this.unableEditDepartment = unableEditDepartment;
	}
	public void setUnableEditDisplayName(boolean unableEditDisplayName) {
		this.unableEditDisplayName = unableEditDisplayName;
	}
	public void setUnableEditEmail(boolean unableEditEmail) {
		this.unableEditEmail = unableEditEmail;
	}
	public void setUnableEditPhone(boolean unableEditPhone) {
		this.unableEditPhone = unableEditPhone;
	}
	public int getType() {
		return type;
	}
	public String getRegCode() {
		return regCode;
	}
	/**
	 * The stored flags are inverted: unableEditDepartment set to true makes this return false.
	 */
	public boolean isSchoolEditable() {
		return !unableEditDepartment;
	}
	public boolean isNameEditable() {
		return !unableEditDisplayName;
	}
	public boolean isEmailEditable() {
		return !unableEditEmail;
	}
	public boolean isPhoneEditable() {
		return !unableEditPhone;
	}
}
