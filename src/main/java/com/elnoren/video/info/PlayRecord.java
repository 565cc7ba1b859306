/*
 * Holds one episode's play position as plain fields with no checks; the lengths are in whatever
 * unit the caller stores.
 */
package com.elnoren.video.info;

/**
 * How far one episode of a series has been played: a row of the play_record table.
 */
public class PlayRecord {

	private String seriesId;
	private int videoEpisode;
	private int playLength;
	private int totalLength;

	public String getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public int getVideoEpisode() {
		return videoEpisode;
	}

	public void setVideoEpisode(int videoEpisode) {
		this.videoEpisode = videoEpisode;
	}

	public int getPlayLength() {
		return playLength;
	}

	public void setPlayLength(int playLength) {
		this.playLength = playLength;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	@Override
	public String toString() {
		// For example, series s1, episode 2 and lengths 30 and 100 give "PlayRecord[seriesId=s1,
		// episode=2, played=30/100]".
		return "PlayRecord[seriesId=" + seriesId + ", episode=" + videoEpisode + ", played="
				+ playLength + "/" + totalLength + "]";
	}
}
