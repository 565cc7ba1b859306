/*
 * Holds one recommended open course video as fifteen fields, each read and set only through its
 * own accessors. writeToParcel writes them in declaration order (the int videoId first, the int
 * period tenth, the rest strings), and the Parcel constructor reads them in that exact order.
 * CREATOR is what lets the platform rebuild the object from a Parcel.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended open course video.
 */
public class OpenCourseRecommendInfo implements Parcelable {
	/**
	 * videoId is an int here, while other video classes in this package keep their ids as strings.
	 */
	private int videoId;
	private String videoName;
	private String videoCover;
	/**
	 * videoBigCover is a separate string from videoCover; each has its own setter and both are
	 * parcelled.
	 */
	private String videoBigCover;
	private String college;
	private String instructors;
	private String keyword;
	private String lecturer;
	private String lecturerCover;
	/**
	 * period is the second int; in the Parcel it sits after lecturerCover and before position.
	 */
	private int period;
	private String position;
	private String searchTag;
	private String sort;
	private String source;
	private String summary;

	/**
	 * Starts with videoId and period at 0 and every string null.
	 */
	public OpenCourseRecommendInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public OpenCourseRecommendInfo(Parcel in) {
		// The read order must match writeToParcel exactly, since a Parcel records no field names.
		// If period were read one step early, it would take lecturerCover's data as an int and
		// every later field would shift.
		this.videoId = in.readInt();
		this.videoName = in.readString();
		this.videoCover = in.readString();
		this.videoBigCover = in.readString();
		this.college = in.readString();
		this.instructors = in.readString();
		this.keyword = in.readString();
		this.lecturer = in.readString();
		this.lecturerCover = in.readString();
		this.period = in.readInt();
		this.position = in.readString();
		this.searchTag = in.readString();
		this.sort = in.readString();
		this.source = in.readString();
		this.summary = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every write here has its partner at the same position in the Parcel constructor, so a
		// new field must go into both at the same place.
		dest.writeInt(this.videoId);
		dest.writeString(this.videoName);
		dest.writeString(this.videoCover);
		dest.writeString(this.videoBigCover);
		dest.writeString(this.college);
		dest.writeString(this.instructors);
		dest.writeString(this.keyword);
		dest.writeString(this.lecturer);
		dest.writeString(this.lecturerCover);
		dest.writeInt(this.period);
		dest.writeString(this.position);
		dest.writeString(this.searchTag);
		dest.writeString(this.sort);
		dest.writeString(this.source);
		dest.writeString(this.summary);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new OpenCourseRecommendInfoCreator();

	public int getVideoId() {
		return videoId;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getVideoCover() {
		return videoCover;
	}
	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}
	public String getVideoBigCover() {
		return videoBigCover;
	}
	public void setVideoBigCover(String videoBigCover) {
		this.videoBigCover = videoBigCover;
	}
	public String getCollege() {
		return college;
	}
	public void setCollege(String college) {
		this.college = college;
	}
	public String getInstructors() {
		return instructors;
	}
	public void setInstructors(String instructors) {
		this.instructors = instructors;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getLecturer() {
		return lecturer;
	}
	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}
	public String getLecturerCover() {
		return lecturerCover;
	}
	public void setLecturerCover(String lecturerCover) {
		this.lecturerCover = lecturerCover;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getSearchTag() {
		return searchTag;
	}
	public void setSearchTag(String searchTag) {
		this.searchTag = searchTag;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
