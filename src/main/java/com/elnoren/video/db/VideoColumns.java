/*
 * Constants that DbHelper joins into the video_info create statement, so renaming one here changes
 * the column name a new table gets. An existing database keeps its old column, because the table
 * is only created when it is absent.
 */
package com.elnoren.video.db;

/**
 * Table and column names of the video_info table, which holds the downloaded and downloading
 * videos.
 */
public class VideoColumns {
    public static final String TABLE_NAME = "video_info";
    public static final String ID = "id";
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_NAME = "video_name";
    public static final String SPEAKER = "speaker";
    public static final String DESCRIPTION = "description";
    public static final String COVER_NAME = "cover_name";
    public static final String FILE_NAME = "file_name";
    public static final String LOCAL_PATH = "local_path";
    public static final String STATE = "state";
    public static final String PROGRESS = "progress";
    public static final String M3U8_URL = "m3u8_url";
    public static final String FLAG = "flag";
    public static final String REMOTE_URL = "remote_url";
    public static final String EXTRA = "extra";
    public static final String OWNER_TYPE = "owner_type";
    public static final String SERIES_ID = "series_id";
    /**
     * Backs an integer column with default 0, which VideoInfo holds as an int.
     */
    public static final String TOTAL_SIZE = "total_size";
}
