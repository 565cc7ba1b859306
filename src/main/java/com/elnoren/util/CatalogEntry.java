/*
 * A plain holder for one catalogue entry, filled through setters and read through getters, with
 * every field null until it is set. Its three links are ResourceFilter objects, each holding an
 * address, a media type and a relation. They are separate fields, so the entry's own link, its
 * acquisition link and its cover link can each be absent on their own.
 */
package com.elnoren.util;

/**
 * One entry of an OPDS catalogue: a sub-catalogue or a book, with its texts, the link that opens
 * or downloads it and the link of its cover.
 */
public class CatalogEntry {

	private String title;
	private String author;
	private String summary;
	private String publisher;
	private String subject;
	/**
	 * link and acquisitionLink are independent, and setting one never fills the other.
	 */
	private ResourceFilter link;
	private ResourceFilter acquisitionLink;
	/**
	 * Stays null until setCoverLink is called.
	 */
	private ResourceFilter coverLink;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** The entry's own link: a sub-catalogue's page, or a book's download. */
	public ResourceFilter getLink() {
		return link;
	}

	public void setLink(ResourceFilter link) {
		this.link = link;
	}

	/** The link that opens the sub-catalogue or downloads the book. */
	public ResourceFilter getAcquisitionLink() {
		return acquisitionLink;
	}

	public void setAcquisitionLink(ResourceFilter acquisitionLink) {
		this.acquisitionLink = acquisitionLink;
	}

	public ResourceFilter getCoverLink() {
		return coverLink;
	}

	public void setCoverLink(ResourceFilter coverLink) {
		this.coverLink = coverLink;
	}
}
