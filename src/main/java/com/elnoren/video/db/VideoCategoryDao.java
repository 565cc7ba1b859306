/*
 * Inserts and looks up video categories in the video_category table, converting VideoCategory
 * objects to column values and back, with category_id as the lookup key. A single shared instance,
 * built from the application context, holds the database handle; only the insert is synchronized.
 */
package com.elnoren.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.video.model.VideoCategory;

import java.sql.SQLException;

/**
 * dao for video category table
 */
public class VideoCategoryDao{

    private static VideoCategoryDao instance;

    private DbHelper dbHelper;
    private SQLiteDatabase database;

    public static VideoCategoryDao getInstance(Context context){
        if(instance == null){
            instance = new VideoCategoryDao(context.getApplicationContext());
        }
        return instance;
    }

    private VideoCategoryDao(Context context) {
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
     * 添加一条分类记录
     */
    public synchronized long insertCategory(VideoCategory category){
        // If both fields are null the values are empty, and the category_id nullColumnHack lets
        // SQLite insert a row with that column NULL instead of failing. A result of -1 means the
        // insert failed.
        return database.insert("video_category",
                "category_id", toContentValues(category));
    }

    public ContentValues toContentValues(VideoCategory category) {
        ContentValues values = new ContentValues();
        if(category.getCategoryId() != null){
            values.put("category_id", category.getCategoryId());
        }
        if(category.getCategoryName() != null){
            values.put("category_name", category.getCategoryName());
        }
        return values;
    }

    /**
     * The cursor must sit on a row that includes both columns, as the null projection in
     * findCategory provides.
     */
    public VideoCategory readCategory(Cursor cursor) {
        VideoCategory category = new VideoCategory();
        category.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
        category.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
        return category;
    }

    /**
     * Returns the first row with this id, or null when none exists; the cursor is closed either
     * way.
     */
    public VideoCategory findCategory(String categoryId) {
        VideoCategory category = null;
        Cursor cursor = database.query("video_category", null, "category_id = ?",
                new String[]{categoryId}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                category = readCategory(cursor);
            }

            cursor.close();
        }

        return category;
    }
}
