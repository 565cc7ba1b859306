/*
 * A serializable model for one play-list entry, carrying video identity, display text, file
 * locations and playback progress. PlayListDao fills it from a play_list row and turns it back
 * into column values, and the second constructor seeds it from a VideoInfo. The boxed Integer
 * fields start at 0 while the String fields start as null. PlayListDao writes only non-null
 * values, so unset strings are left out of inserts while the numeric fields are always written.
 */
package com.elnoren.video.db;

import java.io.Serializable;

/**
 * 数据库操作对象的model类
 */
public class PlayListItem implements Serializable{
    private String videoId;
    private String videoName;
    private String speaker;
    private String categoryId;
    private String categoryName;
    private String coverName;
    private String videoFileName;
    private String videoLocalPath;
    private String description;
    /**
     * This field, videoType and currentPlay are boxed but start at 0 and are set only through int
     * setters, so the null checks in PlayListDao.toContentValues always pass for them.
     */
    private Integer currentPlayTime = 0;
    private Integer videoType = 0;
    private String remoteCoverUrl;
    private String m3u8Url;
    private String seriesId;//用作查询播放记录的标识
    private Integer currentPlay = 0;
    private String playTimes;//已播放次数
    private String videoAbstract;//摘要
    private String score;//评分
    private String scoreCount;//评分人数
    /**
     * These three primitives default to 0, and PlayListDao.toContentValues writes them
     * unconditionally.
     */
    private int lastPlay;
    private int lastProgress;//播放进度
    private int totalCount;//视频总数量
    /**
     * An empty instance for PlayListDao.readPlayItem to fill through the setters.
     */
    public PlayListItem() {
    }
    /**
     * Copies from a VideoInfo, and a null source value leaves the target at its default of null.
     * Fields not assigned here, such as seriesId, m3u8Url and the play counters, keep their
     * defaults of null or 0.
     */
    public PlayListItem(VideoInfo videoInfo){
        if(videoInfo.getVideoId() != null){
            this.videoId = videoInfo.getVideoId();
        }
        if(videoInfo.getVideoName() != null){
            this.videoName = videoInfo.getVideoName();
        }
        if(videoInfo.getSpeaker() != null){
            this.speaker = videoInfo.getSpeaker();
        }
        if(videoInfo.getCoverName() != null){
            this.coverName = videoInfo.getCoverName();
        }
        if(videoInfo.getDescription() != null){
            this.categoryId = videoInfo.getDescription();
        }
        if(videoInfo.getCategoryName() != null){
            this.categoryName = videoInfo.getCategoryName();
        }
        if(videoInfo.getFileName() != null){
            this.videoFileName = videoInfo.getFileName();
        }
        // The last four assignments have no null check, so a null source value is stored as null.
        this.videoLocalPath = videoInfo.getLocalPath();

        this.description = videoInfo.getRemoteUrl();
        this.remoteCoverUrl = videoInfo.getM3u8Url();

        this.videoAbstract = videoInfo.getExtra();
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

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getCurrentPlayTime() {
        return currentPlayTime;
    }

    public void setCurrentPlayTime(int currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getRemoteCoverUrl() {
        return remoteCoverUrl;
    }

    public void setRemoteCoverUrl(String remoteCoverUrl) {
        this.remoteCoverUrl = remoteCoverUrl;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public Integer getCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(int  currentPlay) {
        this.currentPlay = currentPlay;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getVideoAbstract() {
        return videoAbstract;
    }

    public void setVideoAbstract(String videoAbstract) {
        this.videoAbstract = videoAbstract;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public int getLastPlay() {
        return lastPlay;
    }

    public void setLastPlay(int lastPlay) {
        this.lastPlay = lastPlay;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
