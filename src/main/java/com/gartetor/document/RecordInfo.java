/*
 * Holds four string values for one record with plain getters and setters. Unlike the other classes
 * here, it is not Parcelable.
 */
package com.gartetor.document;

/**
 * A favourite kept in the records table: its type, short name, location and number of items.
 */
public class RecordInfo {
	private String type;
	private String shortName;
	private String location;
	/**
	 * numItems is kept as text, so a count must be parsed before any arithmetic.
	 */
	private String numItems;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getNumItems() {
		return numItems;
	}
	public void setNumItems(String numItems) {
		this.numItems = numItems;
	}
}
