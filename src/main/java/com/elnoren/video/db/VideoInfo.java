/*
 * A plain holder for one video_info row, filled and read through getters and setters, with no
 * database access of its own. Its fields follow the VideoColumns names, except categoryName, which
 * has no column in video_info. The state, progress and flag fields are boxed Integers that start
 * at 0 and are only ever set from ints, so they are never null.
 */
package com.elnoren.video.db;

/**
 * One downloaded or downloading video: a row of the video_info table. The state is 0 when the
 * download is complete, 1 while it runs, 2 when paused and 3 while it waits for its turn.
 * The owner type tells which module (for example the open courses) the download belongs to.
 */
public class VideoInfo {

    private String id;
    private String videoId;
    private String videoName;
    private String speaker;
    private String description;
    private String coverName;
    private String fileName;
    private String localPath;
    /**
     * getState returns an Integer while setState takes an int. Unboxing the result cannot fail,
     * because the field starts at 0 and is never assigned null.
     */
    private Integer state = 0;
    private Integer progress = 0;
    private String m3u8Url;
    private Integer flag = 0;
    private String remoteUrl;
    private String extra;
    private int ownerType;
    /**
     * Has no column in the video_info table, so it is set only by code that gets the value from
     * somewhere else.
     */
    private String categoryName;
    private String seriesId;
    /**
     * An int, so sizes above Integer.MAX_VALUE do not fit.
     */
    private int totalSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Integer getState() {
        return state;
    }

    /**
     * The int is autoboxed, so state can never be set to null here; setProgress and setFlag work
     * the same way.
     */
    public void setState(int state) {
        this.state = state;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
