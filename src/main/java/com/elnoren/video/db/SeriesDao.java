/*
 * Reads and writes the video_series table through one writable database, opened when the single
 * instance is first created and kept for the life of the process. saveSeries and getSeries map the
 * same five columns to and from a PlayListCallback.
 */
package com.elnoren.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.video.info.PlayListCallback;

/**
 * dao for the series of the videos played or downloaded, so the download list can show a series'
 * title and reopen it in the player.
 */
public class SeriesDao {
    private static SeriesDao instance;

    private SQLiteDatabase database;

    public static SeriesDao getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the long-lived instance does not keep the calling
            // Activity alive.
            instance = new SeriesDao(context.getApplicationContext());
        }
        return instance;
    }

    private SeriesDao(Context context) {
        database = new DbHelper(context).openDatabase();
    }

    /**
     * Stores the series, replacing the row of the same id.
     */
    public synchronized long saveSeries(PlayListCallback series) {
        ContentValues values = new ContentValues();
        values.put("series_id", series.getId());
        values.put("title", series.getTitle());
        values.put("speaker", series.getSpeaker());
        values.put("cover_url", series.getCoverUrl());
        values.put("cover_name", series.getCoverName());
        // CONFLICT_REPLACE deletes any existing row with this series_id and inserts the new one,
        // so saving a series again updates it. Returns the new row id, or -1 on failure.
        return database.insertWithOnConflict("video_series", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored series, or null when none has this id.
     */
    public PlayListCallback getSeries(String seriesId) {
        PlayListCallback series = null;
        Cursor cursor = database.query("video_series", null, "series_id = ?",
                new String[]{seriesId}, null, null, null);
        // series_id is the primary key, so at most one row can match.
        if (cursor.moveToFirst()) {
            series = new PlayListCallback();
            series.setId(cursor.getString(cursor.getColumnIndex("series_id")));
            series.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            series.setSpeaker(cursor.getString(cursor.getColumnIndex("speaker")));
            series.setCoverUrl(cursor.getString(cursor.getColumnIndex("cover_url")));
            series.setCoverName(cursor.getString(cursor.getColumnIndex("cover_name")));
        }
        cursor.close();
        return series;
    }
}
