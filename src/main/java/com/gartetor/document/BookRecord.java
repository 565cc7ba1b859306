/*
 * A plain holder for an opened book's dxid and ssid and the school id it was opened under, all
 * kept as strings.
 */
package com.gartetor.document;

/**
 * A book that was opened (its dxid and ssid), with the school it was opened under.
 */
public class BookRecord {
	private String dxid;
	private String ssid;
	private String schoolId;

	public String getDxid() {
		return dxid;
	}
	public void setDxid(String dxid) {
		this.dxid = dxid;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
}
