/*
 * Reads and writes the play_list table, where each row holds one entry's video details and
 * playback state, and lookups and updates match it by series_id. toContentValues turns a
 * PlayListItem into column values for insertPlayItem. readPlayItem maps a cursor row back into a
 * PlayListItem for findBySeriesId. The three update methods build partial value sets that all pass
 * through updateWhere. One shared instance holds the handle; the insert and updateWhere are
 * synchronized, and updateWhere also waits while the handle reports a lock.
 */
package com.elnoren.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.helper.Logger;

import java.sql.SQLException;

/**
 * dao for play list
 */
public class PlayListDao{

	private static PlayListDao instance;
    
    private DbHelper dbHelper;
    private SQLiteDatabase database;

    private static final String TAG = PlayListDao.class.getSimpleName();

    /**
     * Passes the caller's context straight through; the constructor switches to the application
     * context before it builds the helper.
     */
    public static PlayListDao getInstance(Context context) {
        if (instance == null) {
            instance = new PlayListDao(context);
        }
        return instance;
    }

    private PlayListDao(Context context){
        dbHelper = new DbHelper(context.getApplicationContext());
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
     * 添加一条播放记录
     */
    public synchronized long insertPlayItem(PlayListItem item){
        // Returns the new row id, or -1 when SQLite rejects the row, since SQLiteDatabase.insert
        // reports errors that way instead of throwing.
        return database.insert("play_list", "video_id", toContentValues(item));
    }

    /**
     * Null fields are left out rather than written as NULL, so on insert those columns take their
     * table defaults. last_play, last_progress and total_count are primitives and are always
     * written, so the values are never empty.
     */
    public ContentValues toContentValues(PlayListItem item) {
        ContentValues values = new ContentValues();
        if (item.getVideoId() != null) {
            values.put("video_id", item.getVideoId());
        }
        if (item.getVideoName() != null) {
            values.put("video_name", item.getVideoName());
        }
        if (item.getSpeaker() != null) {
            values.put("speaker", item.getSpeaker());
        }
        if (item.getCategoryId() != null) {
            values.put("category_id", item.getCategoryId());
        }
        if (item.getCoverName() != null) {
            values.put("cover_name", item.getCoverName());
        }
        if (item.getVideoFileName() != null) {
            values.put("video_file_name", item.getVideoFileName());
        }
        if (item.getVideoLocalPath() != null) {
            values.put("video_local_path", item.getVideoLocalPath());
        }
        if (item.getCurrentPlayTime() != null) {
            values.put("current_play_time", item.getCurrentPlayTime());
        }
        if (item.getVideoType() != null) {
            values.put("video_type", item.getVideoType());
        }
        if (item.getRemoteCoverUrl() != null) {
            values.put("remote_cover_url", item.getRemoteCoverUrl());
        }
        if (item.getM3u8Url() != null) {
            values.put("m3u8_url", item.getM3u8Url());
        }
        if (item.getSeriesId() != null) {
            values.put("series_id", item.getSeriesId());
        }
        if (item.getCurrentPlay() != null){
            values.put("current_play", item.getCurrentPlay());
        }
        if (item.getPlayTimes() != null){
            values.put("playtimes", item.getPlayTimes());
        }
        if (item.getScore() != null){
            values.put("score", item.getScore());
        }
        if (item.getScoreCount() != null){
            values.put("scoreCount", item.getScoreCount());
        }
        if (item.getVideoAbstract() != null){
            values.put("video_abstract", item.getVideoAbstract());
        }
        values.put("last_play", item.getLastPlay());
        values.put("last_progress", item.getLastProgress());
        values.put("total_count", item.getTotalCount());
        return values;
    }

    /**
     * Looks up every column by name, so the cursor must already sit on a row that selects all
     * play_list columns, as the null projection in findBySeriesId does.
     */
    public PlayListItem readPlayItem(Cursor cursor) {
    	PlayListItem item = new PlayListItem();
    	item.setVideoId(cursor.getString(cursor.getColumnIndex("video_id")));
        item.setVideoName(cursor.getString(cursor.getColumnIndex("video_name")));
        item.setSpeaker(cursor.getString(cursor.getColumnIndex("speaker")));
        item.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
        item.setCoverName(cursor.getString(cursor.getColumnIndex("cover_name")));
        item.setVideoFileName(cursor.getString(cursor.getColumnIndex("video_file_name")));
        item.setVideoLocalPath(cursor.getString(cursor.getColumnIndex("video_local_path")));
        item.setCurrentPlayTime(cursor.getInt(cursor.getColumnIndex("current_play_time")));
        item.setVideoType(cursor.getInt(cursor.getColumnIndex("video_type")));
        item.setRemoteCoverUrl(cursor.getString(cursor.getColumnIndex("remote_cover_url")));
        item.setM3u8Url(cursor.getString(cursor.getColumnIndex("m3u8_url")));
        item.setSeriesId(cursor.getString(cursor.getColumnIndex("series_id")));
        item.setCurrentPlay(cursor.getInt(cursor.getColumnIndex("current_play")));
        item.setPlayTimes(cursor.getString(cursor.getColumnIndex("playtimes")));
        item.setScore(cursor.getString(cursor.getColumnIndex("score")));
        item.setScoreCount(cursor.getString(cursor.getColumnIndex("scoreCount")));
        item.setVideoAbstract(cursor.getString(cursor.getColumnIndex("video_abstract")));
        item.setLastPlay(cursor.getInt(cursor.getColumnIndex("last_play")));
        item.setLastProgress(cursor.getInt(cursor.getColumnIndex("last_progress")));
        item.setTotalCount(cursor.getInt(cursor.getColumnIndex("total_count")));
        return item;
    }

    public PlayListItem findBySeriesId(String seriesId) throws SQLException {
        PlayListItem item = null;
        Cursor cursor = database.query("play_list", null, "series_id = ?",
                new String[]{seriesId}, null, null, null);
        // The cursor is closed on both the found and the not-found path; the result is the first
        // matching row, or null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = readPlayItem(cursor);
            }
            
            cursor.close();
        }
        
        return item;
    }

    /**
     * Writes only last_play, on every row with this series_id. True means at least one row
     * changed, and false means none matched.
     */
    public boolean updateLastPlay(String seriesId, int lastPlay) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_play", lastPlay);
        return updateWhere(seriesId, "series_id = ?", contentValues) > 0;
    }

    /**
     * Stores the three progress columns in one statement, so they always come from the same call;
     * total_count keeps its stored value.
     */
    public boolean updatePlayProgress(String seriesId, int currentPlay, int currentPlayTime, int lastProgress) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("current_play", currentPlay);
        contentValues.put("current_play_time", currentPlayTime);
        contentValues.put("last_progress", lastProgress);
        return updateWhere(seriesId, "series_id = ?", contentValues) > 0;
    }

    /**
     * Works like updatePlayProgress but also overwrites total_count.
     */
    public boolean updatePlayProgressWithTotal(String seriesId, int currentPlay, int currentPlayTime, int lastProgress,int totalCount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("current_play", currentPlay);
        contentValues.put("current_play_time", currentPlayTime);
        contentValues.put("last_progress", lastProgress);
        contentValues.put("total_count", totalCount);
        return updateWhere(seriesId, "series_id = ?", contentValues) > 0;
    }

    /**
     * Every update passes through here, so writes on this instance run one at a time. The where
     * clause must hold exactly one placeholder, which is bound to seriesId.
     */
    private synchronized int updateWhere(String seriesId, String where, ContentValues contentValues) {
        // Polls every 10 ms until neither this thread nor another holds the database lock. An
        // interrupt is printed and the wait goes on.
        while (database.isDbLockedByOtherThreads() || database.isDbLockedByCurrentThread()){
            Logger.log(TAG, "update === db is locked by other or current threads!");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returns the number of rows changed; the callers turn it into a boolean with > 0.
        return database.update("play_list", contentValues, where,new String[]{seriesId});
    }
}
