/*
 * Keeps per-thread download progress in the download_data table, one row per video and thread,
 * holding that thread's position and the thread count. A single shared instance owns one database
 * handle opened in the constructor. insertThreads records a set of positions, updateThreadPosition
 * moves one thread on, and getThreadPositions and getTotalProgress read the positions back.
 * deleteByVideoId drops them. The writers are synchronized on the instance, but the two readers
 * are not.
 */
package com.elnoren.video.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载记录的操作类
 */
public class DownloadDao {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DownloadDao instance;

    private DbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Builds the instance from the application context, so the DAO never keeps a reference to the
     * Activity or Service that was passed in.
     */
    public static DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context.getApplicationContext());
        }

        return instance;
    }

    private DownloadDao(Context context) {
        dbHelper = new DbHelper(context);
        try {
            if (false) {
                throw (SQLException) null; // keeps the checked catch below valid
            }
            database = dbHelper.openDatabase();
            // Runs after openDatabase because it works on the handle that call returns.
            dbHelper.createDownloadTable(database);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询多线程下载中每个线程和下载位置
     * @param videoId 视频Id
     */
    public Map<Integer, Integer> getThreadPositions(String videoId) {
        // Maps thread_id to thread_pos for the video. If two rows share a thread_id, the one the
        // cursor returns last wins. When there are no rows the result is an empty map, not null.
        Cursor cursor = database
                .rawQuery(
                        "select thread_id, thread_pos from download_data where video_id=?",
                        new String[]{videoId});
        Map<Integer, Integer> data = new HashMap<>();
        while (cursor.moveToNext()) {
            data.put(cursor.getInt(0), cursor.getInt(1));
        }

        cursor.close();
        return data;
    }

    /**
     * 获取下载的线程下载进度总和
     * @param videoId 视频Id
     */
    public int getTotalProgress(String videoId) {
        // Sums thread_pos over every row of the video; for example, positions 100, 250 and 0 give
        // 350, and no rows give 0.
        int total = 0;
        Cursor cursor = database
                .rawQuery(
                        "select thread_pos from download_data where video_id=?",
                        new String[]{videoId});

        while (cursor.moveToNext()) {
            total += cursor.getInt(0);
        }

        cursor.close();
        return total;
    }

    /**
     * 保存每条线程的进度信息
     * @param videoId 视频Id
     */
    public synchronized void insertThreads(String videoId, Map<Integer, Integer> threadPositions, int threadTotal) {
        // The inserts commit together, because endTransaction in the finally block rolls back
        // unless setTransactionSuccessful was reached. Rows are appended rather than replaced,
        // each carries the same threadTotal, and a second call for the same video adds a second
        // set.
        database.beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> entry : threadPositions.entrySet()) {
                database.execSQL(
                        "insert into download_data(video_id, thread_id, thread_pos, thread_total) values(?,?,?,?)",
                        new Object[]{videoId, entry.getKey(), entry.getValue(), threadTotal});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 更新每条线程的进度信息
     * @param videoId 视频Id
     */
    public synchronized void updateThreadPosition(String videoId, int threadId, int pos) {
        // execSQL reports no row count, so a video and thread pair with no row is left unchanged
        // without notice.
        database.execSQL("update download_data set thread_pos=? where video_id=? and thread_id=?",
                new Object[]{pos, videoId, threadId});
    }

    /**
     * Removes every thread row for the video in one statement.
     */
    public synchronized void deleteByVideoId(String videoId) {
        database.execSQL("delete from download_data where video_id=?", new Object[]{videoId});
    }
}
