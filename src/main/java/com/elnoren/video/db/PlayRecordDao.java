/*
 * Stores one playback record per series and episode in the play_record table, with the played
 * length and the total length. saveRecord is the entry point: it looks up the matching row with
 * findRecord and then picks updateRecord or insertRecord. The lookup and the update both treat a
 * null series id as a key of its own by matching series_id IS NULL. One shared instance owns the
 * handle opened in the constructor, which then runs the helper's play-record table step on it.
 * None of the methods here are synchronized.
 */
package com.elnoren.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.video.info.PlayRecord;
import com.gartetor.helper.Logger;

import java.sql.SQLException;

/**
 * dao for play record
 */
public class PlayRecordDao {
    private static PlayRecordDao instance;
	
	private DbHelper dbHelper;
    private SQLiteDatabase database;

    private static final String TAG = PlayListDao.class.getSimpleName();

    /**
     * Passes the caller's context through; the constructor switches to the application context.
     */
    public static PlayRecordDao getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordDao(context);
        }
        return instance;
    }

    private PlayRecordDao(Context context){
    	dbHelper = new DbHelper(context.getApplicationContext());
        try {
            if (false) {
                throw (SQLException) null; // keeps the checked catch below valid
            }
            database = dbHelper.openDatabase();
            dbHelper.createPlayRecordTable(database);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long insertRecord(PlayRecord record){
        // Returns the new row id, or -1 on failure. The episode and both lengths are always
        // present, so the values are never empty.
        return database.insert("play_record", "series_id", toContentValues(record));
    }

    /**
     * series_id is left out when null so the column stays NULL, which is what findRecord and
     * updateRecord match with IS NULL. The three int fields are always written.
     */
    public ContentValues toContentValues(PlayRecord record) {
        ContentValues values = new ContentValues();
        if (record.getSeriesId() != null) {
            values.put("series_id", record.getSeriesId());
        }
        values.put("video_episode", record.getVideoEpisode());
        values.put("play_length", record.getPlayLength());
        values.put("total_length", record.getTotalLength());
        return values;
    }

    private PlayRecord readRecord(Cursor cursor) {
    	PlayRecord record = new PlayRecord();
    	record.setSeriesId(cursor.getString(cursor.getColumnIndex("series_id")));
    	record.setVideoEpisode(cursor.getInt(cursor.getColumnIndex("video_episode")));
    	record.setPlayLength(cursor.getInt(cursor.getColumnIndex("play_length")));
    	record.setTotalLength(cursor.getInt(cursor.getColumnIndex("total_length")));
        return record;
    }

    /**
     * SQL's = never matches NULL, hence the separate IS NULL clause and the shorter argument
     * array. The episode is bound as text, and the result is the first match or null.
     */
    public PlayRecord findRecord(PlayRecord record) {
    	PlayRecord findRecord = null;
        boolean noSeries = record.getSeriesId() == null;
        Cursor cursor = database.query("play_record", null,
                noSeries ? "series_id IS NULL AND video_episode = ?" : "series_id = ? AND video_episode = ?",
                noSeries ? new String[]{record.getVideoEpisode() + ""}
                        : new String[]{record.getSeriesId(), record.getVideoEpisode() + ""}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	findRecord = readRecord(cursor);
            }
            cursor.close();
        }
        return findRecord;
    }

    /**
     * Overwrites the row matched by series and episode with all of the record's values; true when
     * at least one row changed.
     */
    public boolean updateRecord(PlayRecord record) {
    	ContentValues values = toContentValues(record);
    	boolean noSeries = record.getSeriesId() == null;
    	return database.update("play_record", values,
    			noSeries ? "series_id IS NULL AND video_episode = ?" : "series_id = ? AND video_episode = ?",
    			noSeries ? new String[]{record.getVideoEpisode()+""}
    					: new String[]{record.getSeriesId(), record.getVideoEpisode()+""}) > 0;
    }

    public boolean saveRecord(PlayRecord record){
    	boolean isSuccess = false;
    	try {
            if (false) {
                throw (SQLException) null; // keeps the checked catch below valid
            }
			PlayRecord findRecord = findRecord(record);
			if (findRecord != null) {
				// Writes nothing only when both stored lengths are larger. For example, stored
				// 300/1200 against new 200/1000 returns false. Stored 300/900 against new 200/1000
				// is updated, even though the play length goes down.
				if (findRecord.getPlayLength() > record.getPlayLength()
						&& findRecord.getTotalLength() > record.getTotalLength()) {
					isSuccess = false;
					
				}else {
                    Logger.log(TAG,"update record info:"+record.toString());
					isSuccess = updateRecord(record);
				}
			} else {
                Logger.log(TAG,"insert record info:"+record.toString());
				// insert reports failure as -1, which leaves isSuccess false.
				if (insertRecord(record) != -1) {
					isSuccess = true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isSuccess;
    }
}
