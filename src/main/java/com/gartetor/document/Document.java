/*
 * A plain holder for a submission. getDisplayName returns name, getDepartment returns school, and
 * getFile returns the image path as a string.
 */
package com.gartetor.document;

/**
 * A poster or feedback submission: the sender's details, the text and the picture file.
 */
public class Document {
	private String name;
	private String school;
	private String email;
	private String phone;
	private String content;
	private String imagePath;

	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return name;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getDepartment() {
		return school;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getFile() {
		return imagePath;
	}
}
