/*
 * Reads and writes school records in the schools table, mapping SchoolInfo to and from rows
 * through toContentValues and fromCursor. The single instance uses the shared DatabaseManager, so
 * it works on the same file as the area and city DAOs. Schools can be read by id, by area, by city
 * or all at once, sorted by pinyin wherever several rows can match. save picks update or insert
 * after calling exists. The write methods are synchronized on the instance, while the reads are
 * not.
 */
package com.gartetor.school.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolDao
{
    private static SchoolDao instance = null;
    private DatabaseManager dbManager;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance. The application
     * context is stored rather than the caller's.
     */
    public static synchronized SchoolDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SchoolDao(context.getApplicationContext());
        }
        return instance;
    }

    private SchoolDao(Context context)
    {
        dbManager = DatabaseManager.getInstance(context);
    }

    /**
     * Returns all schools ordered by pinyin ascending. The list is empty when the table is empty,
     * and null only when the database is not open.
     */
    public List<SchoolInfo> getAll()
    {
        List<SchoolInfo> schoolInfos = null;

        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db.isOpen())
        {
            schoolInfos = new ArrayList<SchoolInfo>();
        }
        else
        {
            return schoolInfos;
        }

        Cursor cursor = db.query(TableSchema.SCHOOLS, null, null, null, null, null,
                "pinyin ASC");
        if (cursor == null)
        {
            return schoolInfos;
        }
        else
        {
            if (cursor.getCount() == 0)
            {
                cursor.close();
                cursor = null;
                return schoolInfos;
            }
        }

        while (cursor.moveToNext())
        {
            schoolInfos.add(fromCursor(cursor));
        }
        cursor.close();
        cursor = null;
        return schoolInfos;
    }

    /**
     * Builds a SchoolInfo from the cursor's current row without moving the cursor. The
     * pinyin_short column fills the sort key, mirroring toContentValues, which writes getSortKey
     * into pinyin_short.
     */
    private SchoolInfo fromCursor(Cursor cursor)
    {
        SchoolInfo schoolInfo = new SchoolInfo();

        schoolInfo
                .setId(cursor.getInt(cursor.getColumnIndex("id")));
        schoolInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        schoolInfo.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
        schoolInfo.setOpacUrl(cursor.getString(cursor.getColumnIndex("opacUrl")));
        schoolInfo.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
        schoolInfo.setAreaId(cursor.getInt(cursor.getColumnIndex("area_id")));
        schoolInfo
                .setLoginNote(cursor.getString(cursor.getColumnIndex("login_note")));
        schoolInfo
                .setUsernameNote(cursor.getString(cursor.getColumnIndex("username_note")));
        schoolInfo
                .setPasswordNote(cursor.getString(cursor.getColumnIndex("password_note")));
        schoolInfo.setExtendField(cursor.getString(cursor.getColumnIndex("extend_field")));
        schoolInfo.setCityId(cursor.getInt(cursor.getColumnIndex("city_id")));
        schoolInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
        schoolInfo
                .setSortKey(cursor.getString(cursor
                        .getColumnIndex("pinyin_short")));

        return schoolInfo;
    }

    /**
     * Returns one school by id, or null when the database is closed, no cursor comes back or no
     * row matches. Only the first matching row is read.
     */
    public SchoolInfo getById(int sid)
    {
        SchoolInfo schoolInfo = null;

        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (!db.isOpen())
        {
            return schoolInfo;
        }

        Cursor cursor = db.query(TableSchema.SCHOOLS, null, "id = ?",
                new String[] { String.valueOf(sid) }, null, null, null);
        if (cursor == null)
        {
            return schoolInfo;
        }
        else
        {
            if (cursor.getCount() == 0)
            {
                cursor.close();
                cursor = null;
                return schoolInfo;
            }
        }

        if (cursor.moveToFirst())
        {
            schoolInfo = fromCursor(cursor);
        }

        cursor.close();
        cursor = null;
        return schoolInfo;
    }

    /**
     * Returns the schools in one area, sorted by pinyin. Unlike getAll, an area with no schools
     * gives null rather than an empty list, so callers must check for null.
     */
    public List<SchoolInfo> getByAreaId(int areaId)
    {
        List<SchoolInfo> schoolInfos = null;

        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (!db.isOpen())
        {
            return schoolInfos;
        }

        Cursor cursor = db.query(TableSchema.SCHOOLS, null, "area_id = ?",
                new String[] { String.valueOf(areaId) }, null, null, "pinyin ASC");
        if (cursor == null)
        {
            return schoolInfos;
        }
        else
        {
            if (cursor.getCount() == 0)
            {
                cursor.close();
                cursor = null;
                return schoolInfos;
            }
            else
            {
                schoolInfos = new ArrayList<SchoolInfo>();
            }
        }

        while (cursor.moveToNext())
        {
            schoolInfos.add(fromCursor(cursor));
        }
        cursor.close();
        cursor = null;
        return schoolInfos;
    }

    /**
     * Counts the rows with this id and closes the cursor before returning. Also returns false when
     * the database is closed.
     */
    public boolean exists(int sid)
    {
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (!db.isOpen())
        {
            return false;
        }

        Cursor cursor = db.query(TableSchema.SCHOOLS, null, "id = ?",
                new String[] { String.valueOf(sid) }, null, null, null);
        if (cursor == null)
        {
            return false;
        }
        else
        {
            int count = cursor.getCount();
            cursor.close();
            cursor = null;
            return count > 0;
        }
    }

    /**
     * Upsert by id: one lookup, then update for an existing row or insert for a new one. The
     * result is whether that write succeeded.
     */
    public boolean save(SchoolInfo schoolInfo)
    {
        if (exists(schoolInfo.getId()))
        {
            return update(schoolInfo);
        }
        else
        {
            return insert(schoolInfo);
        }
    }

    /**
     * Synchronized on the instance, so it does not interleave with update or clear on the same
     * DAO. Returns true when insert gives a row id rather than -1.
     */
    public synchronized boolean insert(SchoolInfo schoolInfo)
    {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        if (!db.isOpen())
        {
            return false;
        }
        return db.insert(TableSchema.SCHOOLS, null, toContentValues(schoolInfo)) > 0;
    }

    /**
     * The keys must match the column names in SchoolTable. The sort key is stored under
     * pinyin_short.
     */
    private ContentValues toContentValues(SchoolInfo schoolInfo)
    {
        ContentValues values = new ContentValues();
        values.put("id", schoolInfo.getId());
        values.put("name", schoolInfo.getName());
        values.put("logo", schoolInfo.getLogo());
        values.put("opacUrl", schoolInfo.getOpacUrl());
        values.put("domain", schoolInfo.getDomain());
        values.put("area_id", schoolInfo.getAreaId());
        values.put("city_id", schoolInfo.getCityId());
        values.put("username_note", schoolInfo.getUsernameNote());
        values.put("password_note", schoolInfo.getPasswordNote());
        values.put("login_note", schoolInfo.getLoginNote());
        values.put("extend_field", schoolInfo.getExtendField());
        values.put("pinyin", schoolInfo.getPinyin());
        values.put("pinyin_short", schoolInfo.getSortKey());
        return values;
    }

    /**
     * Rewrites every column of the row with this id. Returns false when no row has that id.
     */
    public synchronized boolean update(SchoolInfo schoolInfo)
    {
        SQLiteDatabase db = dbManager.getReadableDatabase();
        int affectCount = db.update(TableSchema.SCHOOLS, toContentValues(schoolInfo),
                "id = ?", new String[] { String.valueOf(schoolInfo.getId()) });
        return affectCount > 0;
    }

    /**
     * Deletes every row. Returns true only if at least one row was removed, so an empty table or a
     * caught exception gives false.
     */
    public synchronized boolean clear()
    {
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db.isOpen())
        {
            try
            {
                int count = db.delete(TableSchema.SCHOOLS, null, null);
                if (count > 0)
                {
                    return true;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the schools in one city, sorted by pinyin. It always returns a list, empty when the
     * database is closed, the query yields no cursor or no school matches.
     */
    public List<SchoolInfo> getByCityId(int cityId)
    {

        SQLiteDatabase db = dbManager.getReadableDatabase();
        List<SchoolInfo> schoolInfos = new ArrayList<SchoolInfo>();
        if (!db.isOpen())
        {
            return schoolInfos;
        }
        Cursor cursor = db.query(TableSchema.SCHOOLS, null, "city_id = ?",
                new String[] { String.valueOf(cityId) }, null, null, "pinyin ASC");
        if (cursor == null)
        {
            return schoolInfos;
        }

        // No count check is needed, because moveToNext on an empty cursor returns false at once.
        while (cursor.moveToNext())
        {
            schoolInfos.add(fromCursor(cursor));
        }
        cursor.close();
        cursor = null;
        return schoolInfos;
    }

}
