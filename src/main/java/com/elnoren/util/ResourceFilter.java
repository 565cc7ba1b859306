/*
 * A mutable link value used by CatalogEntry. Its fields are public and also exposed through
 * getters and setters.
 */
package com.elnoren.util;

/**
 * One link of an OPDS catalogue entry: its address, its media type and its relation.
 */
public class ResourceFilter {

	public String href;
	public String type;
	public String rel;

	/**
	 * Leaves href, type and rel null.
	 */
	public ResourceFilter() {
	}

	public ResourceFilter(String href, String type, String rel) {
		this.href = href;
		this.type = type;
		this.rel = rel;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}
}
