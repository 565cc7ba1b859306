/*
 * Holder that ScholarshipApi.getJourCatalogs fills from each entry's "name" and "url" keys; both
 * stay null until set.
 */
package com.gartetor.scholarship.document;

/**
 * An entry of a journal's catalog, a year or an issue: its name and the address of its contents.
 */
public class JourCatalogInfo {

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
