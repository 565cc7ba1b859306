/*
 * Holder filled by ScholarshipApi.getBookReviews from "userid", "username" and "content"; an
 * absent userid reads as 0.
 */
package com.gartetor.scholarship.document;

/**
 * One reader review of a book: who wrote it and what.
 */
public class BookReview {

	private int userId;
	private String userName;
	private String content;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
