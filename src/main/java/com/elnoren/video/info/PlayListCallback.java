/*
 * A plain Serializable bean for one series. SearchResult fills it from a reply item and sets the
 * cover name to the id plus ".jpg"; every field is returned exactly as it was set.
 */
package com.elnoren.video.info;

import java.io.Serializable;

/**
 * One video series (a course or a programme) as listed by the portal: its id, title, speaker and
 * cover. The player gets it as the "SeriesInfo" extra and pages its episodes by the id.
 */
public class PlayListCallback implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the extra readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String speaker;
	private String coverUrl;
	/** file name of the cover in the local image cache */
	private String coverName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getCoverName() {
		return coverName;
	}

	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}
}
