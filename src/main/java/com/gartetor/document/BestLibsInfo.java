/*
 * A plain holder for a poster of the best-library contest, with no logic. Some accessors use other
 * names than their fields: getImageUrl reads image, and getPraiseCount reads goodSize. phone and
 * schoolId have setters only.
 */
package com.gartetor.document;

/**
 * A poster of the best-library contest, with its author, school, praise count and review state.
 */
public class BestLibsInfo {
	private int id;
	private String content;
	private String displayName;
	private String image;
	/**
	 * Written by both setGoodSize and setPraiseCount and read back through getPraiseCount.
	 */
	private int goodSize;
	private long insertTime;
	private String number;
	private String phone;
	private int schoolId;
	private String schoolName;
	/**
	 * Exposed as a raw int through getIsCheck; this class gives no meaning to its values.
	 */
	private int isCheck;
	private String checkMsg;
	private String orders;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImageUrl() {
		return image;
	}
	public void setGoodSize(int goodSize) {
		this.goodSize = goodSize;
	}
	public int getPraiseCount() {
		return goodSize;
	}
	public void setPraiseCount(int goodSize) {
		this.goodSize = goodSize;
	}
	public long getInsertTime() {
		return insertTime;
	}
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	public int getIsCheck() {
		return isCheck;
	}
	public String getCheckMsg() {
		return checkMsg;
	}
	public void setCheckMsg(String checkMsg) {
		this.checkMsg = checkMsg;
	}
	public void setOrders(String orders) {
		this.orders = orders;
	}
	public String getOrders() {
		return orders;
	}
}
