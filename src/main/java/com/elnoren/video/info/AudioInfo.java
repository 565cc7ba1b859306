/*
 * Carries one album's portal fields as a Serializable bean. Only dxid, audioName, author and
 * insertTime have setters here, while cover and likeCount are only read.
 */
package com.elnoren.video.info;

import java.io.Serializable;

/**
 * One audio album (a series of episodes) as listed by the portal and opened in the audio player.
 * It is Serializable so it can travel as the "audioInfo" intent extra.
 */
public class AudioInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets an instance written into an intent extra be read back, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** the album id, used to page its episodes and to key the play record */
	private String dxid;
	private String audioName;
	private String author;
	private String insertTime;
	private String cover;
	private int likeCount;

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getCover() {
		return cover;
	}

	public int getLikeCount() {
		return likeCount;
	}
}
