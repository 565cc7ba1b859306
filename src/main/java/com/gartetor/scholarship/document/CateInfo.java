/*
 * Holder that ScholarshipApi.readCategories fills from each entry's "id" and "name" keys; both
 * stay null until set.
 */
package com.gartetor.scholarship.document;

/**
 * A category of the book, journal, video or newspaper classification: its id and name.
 */
public class CateInfo {

	private String id;
	private String name;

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
}
