/*
 * Manages the video table named by VideoColumns, where each row is one video keyed by its video
 * id. A row carries file locations, a download state, progress, a flag and an owner type.
 * toContentValues and readVideo convert between VideoInfo and rows, and the find, list and update
 * methods build on them. Queries select by state: getActiveVideos returns rows above 0 and
 * getInactiveVideos rows at 0, while resetActiveStates moves every row at 1 to 2. One shared
 * instance holds the handle; writers are synchronized and readers are not.
 */
package com.elnoren.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.LinkedList;

/**
 * dao for video info table
 */
public class VideoDao {
    private static VideoDao instance;
    
    private DbHelper dbHelper;
    private SQLiteDatabase database;

    public static VideoDao getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDao(context.getApplicationContext());
        }
        return instance;
    }

    private VideoDao(Context context) {
        dbHelper = new DbHelper(context);
        try {
            if (false) {
                throw (SQLException) null; // keeps the checked catch below valid
            }
            database = dbHelper.openDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条课程的下载记录
     */
    public synchronized long insertVideo(VideoInfo videoInfo){
        // Returns the new row id, or -1 on failure. The owner type is always written, so the
        // values are never empty.
        return database.insert(VideoColumns.TABLE_NAME, VideoColumns.VIDEO_ID, toContentValues(videoInfo));
    }

    /**
     * Only non-null fields are written, so in updateVideo and updateByCoverUrl a null field keeps
     * its stored value instead of clearing it. totalSize is written only when it is positive, so 0
     * or below never overwrites a stored size. The owner type is always written, even when it is
     * 0.
     */
    public ContentValues toContentValues(VideoInfo videoInfo) {
        ContentValues values = new ContentValues();
        if (videoInfo.getId() != null) {
            values.put(VideoColumns.ID, videoInfo.getId());
        }
        if (videoInfo.getVideoId() != null) {
            values.put(VideoColumns.VIDEO_ID, videoInfo.getVideoId());
        }
        if (videoInfo.getVideoName() != null) {
            values.put(VideoColumns.VIDEO_NAME, videoInfo.getVideoName());
        }
        if (videoInfo.getSpeaker() != null) {
            values.put(VideoColumns.SPEAKER, videoInfo.getSpeaker());
        }
        if (videoInfo.getDescription() != null) {
            values.put(VideoColumns.DESCRIPTION, videoInfo.getDescription());
        }
        if (videoInfo.getCoverName() != null) {
            values.put(VideoColumns.COVER_NAME, videoInfo.getCoverName());
        }
        if (videoInfo.getFileName() != null) {
            values.put(VideoColumns.FILE_NAME, videoInfo.getFileName());
        }
        if (videoInfo.getLocalPath() != null) {
            values.put(VideoColumns.LOCAL_PATH, videoInfo.getLocalPath());
        }
        if (videoInfo.getState() != null) {
            values.put(VideoColumns.STATE, videoInfo.getState());
        }
        if (videoInfo.getProgress() != null) {
            values.put(VideoColumns.PROGRESS, videoInfo.getProgress());
        }
        if (videoInfo.getM3u8Url() != null) {
            values.put(VideoColumns.M3U8_URL, videoInfo.getM3u8Url());
        }
        if (videoInfo.getFlag() != null) {
            values.put(VideoColumns.FLAG, videoInfo.getFlag());
        }
        if (videoInfo.getRemoteUrl() != null) {
            values.put(VideoColumns.REMOTE_URL, videoInfo.getRemoteUrl());
        }
        if (videoInfo.getExtra() != null) {
            values.put(VideoColumns.EXTRA, videoInfo.getExtra());
        }
        if (videoInfo.getSeriesId() != null) {
            values.put(VideoColumns.SERIES_ID, videoInfo.getSeriesId());
        }
        if (videoInfo.getTotalSize() > 0) {
            values.put(VideoColumns.TOTAL_SIZE, videoInfo.getTotalSize());
        }
        values.put(VideoColumns.OWNER_TYPE, videoInfo.getOwnerType());
        return values;
    }

    /**
     * Deletes every row with this video id; true when at least one was removed.
     */
    public synchronized boolean deleteVideo(String videoId) {
        String whereClause = VideoColumns.VIDEO_ID + " = ?";
        return database.delete(VideoColumns.TABLE_NAME, whereClause, new String[]{videoId}) > 0;
    }

    /**
     * Reads by column name, so the cursor must be on a row that selects every VideoColumns column,
     * as the null projections in this class do.
     */
    public VideoInfo readVideo(Cursor cursor) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setId(cursor.getString(cursor.getColumnIndex(VideoColumns.ID)));
        videoInfo.setVideoId(cursor.getString(cursor.getColumnIndex(VideoColumns.VIDEO_ID)));
        videoInfo.setVideoName(cursor.getString(cursor.getColumnIndex(VideoColumns.VIDEO_NAME)));
        videoInfo.setSpeaker(cursor.getString(cursor.getColumnIndex(VideoColumns.SPEAKER)));
        videoInfo.setDescription(cursor.getString(cursor.getColumnIndex(VideoColumns.DESCRIPTION)));
        videoInfo.setCoverName(cursor.getString(cursor.getColumnIndex(VideoColumns.COVER_NAME)));
        videoInfo.setFileName(cursor.getString(cursor.getColumnIndex(VideoColumns.FILE_NAME)));
        videoInfo.setLocalPath(cursor.getString(cursor.getColumnIndex(VideoColumns.LOCAL_PATH)));
        videoInfo.setFlag(cursor.getInt(cursor.getColumnIndex(VideoColumns.FLAG)));
        videoInfo.setState(cursor.getInt(cursor.getColumnIndex(VideoColumns.STATE)));
        videoInfo.setProgress(cursor.getInt(cursor.getColumnIndex(VideoColumns.PROGRESS)));
        videoInfo.setM3u8Url(cursor.getString(cursor.getColumnIndex(VideoColumns.M3U8_URL)));
        videoInfo.setRemoteUrl(cursor.getString(cursor.getColumnIndex(VideoColumns.REMOTE_URL)));
        videoInfo.setExtra(cursor.getString(cursor.getColumnIndex(VideoColumns.EXTRA)));
        videoInfo.setOwnerType(cursor.getInt(cursor.getColumnIndex(VideoColumns.OWNER_TYPE)));
        videoInfo.setSeriesId(cursor.getString(cursor.getColumnIndex(VideoColumns.SERIES_ID)));
        videoInfo.setTotalSize(cursor.getInt(cursor.getColumnIndex(VideoColumns.TOTAL_SIZE)));
        return videoInfo;
    }

    /**
     * Returns the first row with this video id, or null.
     */
    public VideoInfo findVideo(String videoId) {
        VideoInfo videoInfo = null;
        String whereClause = VideoColumns.VIDEO_ID + " = ?";
        Cursor cursor = database.query(VideoColumns.TABLE_NAME, null, whereClause,
                new String[]{videoId}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                videoInfo = readVideo(cursor);
            }
            
            cursor.close();
        }
        
        return videoInfo;
    }

    /**
     * Tests existence by counting the rows with this id and closes the cursor before returning;
     * true for one or more.
     */
    public boolean hasVideo(String videoId) {
        String whereClause = VideoColumns.VIDEO_ID + " = ?";
        Cursor cursor = database.query(VideoColumns.TABLE_NAME, null, whereClause,
                new String[]{videoId}, null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count > 0;
    }

    /**
     * 获取下载中的视频列表
     * @param ownerType 要查询记录的所属类型 {@link VideoInfo}
     */
    public LinkedList<VideoInfo> getActiveVideos(int ownerType) {
        // Selects rows whose state is above 0 and whose owner type equals the argument, which is
        // bound as text. With no ordering given, rows come in the table's default order, and no
        // match gives an empty list.
        String whereClause = VideoColumns.STATE + " > 0 and " + VideoColumns.OWNER_TYPE + " = ?";
        Cursor cursor = database.query(VideoColumns.TABLE_NAME, null, whereClause,
                new String[]{String.valueOf(ownerType)}, null, null, null);
        LinkedList<VideoInfo> list = new LinkedList<>();
        while (cursor.moveToNext()) {
            list.add(readVideo(cursor));
        }
        
        cursor.close();
        return list;
    }

    /**
     * 获取未下载的视频列表
     * @param ownerType 要查询记录的所属类型 {@link VideoInfo}
     */
    public LinkedList<VideoInfo> getInactiveVideos(int ownerType) {
        // The counterpart of getActiveVideos for state exactly 0. A row with a negative state
        // appears in neither list.
        String whereClause = VideoColumns.STATE + " = 0 and " + VideoColumns.OWNER_TYPE + " = ?";
        Cursor cursor = database.query(VideoColumns.TABLE_NAME, null, whereClause,
                new String[]{String.valueOf(ownerType)}, null, null, null);
        LinkedList<VideoInfo> list = new LinkedList<>();
        while (cursor.moveToNext()) {
            list.add(readVideo(cursor));
        }
        
        cursor.close();
        return list;
    }

    /**
     * 根据id更新一条下载记录
     */
    public synchronized boolean saveVideo(VideoInfo videoInfo) {
        // Keys the update on the info's own video id.
        return updateVideo(videoInfo.getVideoId(), videoInfo);
    }

    /**
     * 更新一条下载记录的下载状态
     * @param videoId 视频Id
     * @param state 视频下载状态
     * @return 是否更新成功
     */
    public synchronized boolean updateState(String videoId, int state) {
        String whereClause = VideoColumns.VIDEO_ID + " = ?";
        ContentValues values = new ContentValues();
        values.put(VideoColumns.STATE, state);
        // Changes only the state column; true when a row with this id existed.
        return database.update(VideoColumns.TABLE_NAME, values, whereClause, new String[]{videoId}) > 0;
    }

    /**
     * 更新一条下载记录的标记
     * @param videoId 视频Id
     * @param flag 标记
     * @return 是否更新成功
     */
    public synchronized boolean updateFlag(String videoId, int flag) {
        String whereClause = VideoColumns.VIDEO_ID + " = ?";
        ContentValues values = new ContentValues();
        values.put(VideoColumns.FLAG, flag);
        return database.update(VideoColumns.TABLE_NAME, values, whereClause, new String[]{videoId}) > 0;
    }

    /**
     * 更新一条下载记录的视频信息
     * @param videoId 视频Id
     * @param videoInfo 视频信息
     * @return 是否更新成功
     */
    public synchronized boolean updateVideo(String videoId, VideoInfo videoInfo) {
        String whereClause = VideoColumns.VIDEO_ID + " = ?";
        // A null video id inside videoInfo is not written, so the row keeps its key. A non-null
        // one that differs from the videoId argument re-keys the matched row.
        ContentValues values = toContentValues(videoInfo);
        return database.update(VideoColumns.TABLE_NAME, values, whereClause, new String[]{videoId}) > 0;
    }

    public synchronized boolean updateByCoverUrl(String coverUrl, VideoInfo videoInfo){
        // Matches on the REMOTE_URL column and applies the same partial values as updateVideo to
        // every matching row.
        String whereClause = VideoColumns.REMOTE_URL + " = ?";
        ContentValues values = toContentValues(videoInfo);
        return database.update(VideoColumns.TABLE_NAME, values, whereClause, new String[]{coverUrl}) > 0;
    }

    /**
     * 将所有下载状态为1的记录的状态更改为2
     */
    public synchronized boolean resetActiveStates() {
        // The condition is a literal with no placeholders, hence the null selectionArgs. For
        // example, rows at states 0, 1, 1 and 3 end as 0, 2, 2 and 3; the result is false when no
        // row was at 1.
        String whereClause = VideoColumns.STATE + " = 1";
        ContentValues values = new ContentValues();
        values.put(VideoColumns.STATE, 2);
        return database.update(VideoColumns.TABLE_NAME, values, whereClause, null) > 0;
    }
}
