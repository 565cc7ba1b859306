/*
 * An SQLiteOpenHelper for ssvideo.db at version 1. onCreate creates each table only if it does not
 * exist, so running it again keeps existing tables and their rows and only adds the tables that
 * are absent. Column changes to a table that already exists are therefore never applied.
 * createDownloadTable and createPlayRecordTable are public, so they can also be called on a
 * database that is already open.
 */
package com.elnoren.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the video database and creates its tables: play_list, video_category, video_info,
 * video_series, and on demand download_data and play_record.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ssvideo.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // play_list declares no key, so several rows may share a video_id. Its play positions and
        // counters default to 0.
        db.execSQL("create table if not exists play_list(video_id text, video_name text, speaker text,"
                + " category_id text, cover_name text, video_file_name text, video_local_path text,"
                + " current_play_time integer default 0, video_type integer default 0,"
                + " remote_cover_url text, m3u8_url text, series_id text, current_play integer default 0,"
                + " playtimes text, score text, scoreCount text, video_abstract text,"
                + " last_play integer default 0, last_progress integer default 0, total_count integer default 0)");
        db.execSQL("create table if not exists video_category(category_id text, category_name text)");
        // The video_info schema is built from VideoColumns, so the names used in queries match the
        // created columns. state, progress, flag, owner_type and total_size default to 0.
        db.execSQL("create table if not exists " + VideoColumns.TABLE_NAME + "("
                + VideoColumns.ID + " text, " + VideoColumns.VIDEO_ID + " text, "
                + VideoColumns.VIDEO_NAME + " text, " + VideoColumns.SPEAKER + " text, "
                + VideoColumns.DESCRIPTION + " text, " + VideoColumns.COVER_NAME + " text, "
                + VideoColumns.FILE_NAME + " text, " + VideoColumns.LOCAL_PATH + " text, "
                + VideoColumns.STATE + " integer default 0, " + VideoColumns.PROGRESS + " integer default 0, "
                + VideoColumns.M3U8_URL + " text, " + VideoColumns.FLAG + " integer default 0, "
                + VideoColumns.REMOTE_URL + " text, " + VideoColumns.EXTRA + " text, "
                + VideoColumns.OWNER_TYPE + " integer default 0, " + VideoColumns.SERIES_ID + " text, "
                + VideoColumns.TOTAL_SIZE + " integer default 0)");
        // series_id is the primary key, which lets SeriesDao.saveSeries replace a row with the
        // same id through CONFLICT_REPLACE.
        db.execSQL("create table if not exists video_series(series_id text primary key, title text,"
                + " speaker text, cover_url text, cover_name text)");
        createDownloadTable(db);
        createPlayRecordTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called only when DB_VERSION is higher than the stored version. No table is dropped or
        // altered here.
        onCreate(db);
    }

    public SQLiteDatabase openDatabase() {
        // getWritableDatabase opens the database, creating it and running onCreate on first use,
        // and throws if the storage cannot be opened.
        return getWritableDatabase();
    }

    /**
     * Start position of every thread of a multi-thread download.
     */
    public void createDownloadTable(SQLiteDatabase db) {
        // No key is declared, so one video_id can hold one row for each thread_id.
        db.execSQL("create table if not exists download_data(video_id text, thread_id integer,"
                + " thread_pos integer, thread_total integer)");
    }

    public void createPlayRecordTable(SQLiteDatabase db) {
        // No key is declared either, so a series' rows are told apart only by video_episode.
        db.execSQL("create table if not exists play_record(series_id text, video_episode integer,"
                + " play_length integer, total_length integer)");
    }
}
