/*
 * Holds a category's id and name as strings, which SearchResult fills from the categoryId and
 * categoryName fields of each reply item.
 */
package com.elnoren.video.model;

/**
 * A video category: its id and name, as listed by the portal and kept in the video_category table.
 */
public class VideoCategory {

	private String categoryId;
	private String categoryName;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
