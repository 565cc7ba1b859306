/*
 * Stores and reads city records in the cities table, using toContentValues and fromCursor as
 * mirror mappings between CityInfo and a row. Like the other DAOs it is a process-wide singleton
 * that draws its databases from the shared DatabaseManager. Cities are read back by level, sorted
 * by pinyin.
 */
package com.gartetor.school.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityDao
{
    private static CityDao instance = null;
    private DatabaseManager dbManager;

    public static synchronized CityDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CityDao(context.getApplicationContext());
        }
        return instance;
    }

    private CityDao(Context context)
    {
        dbManager = DatabaseManager.getInstance(context);
    }

    /**
     * Reads the row the cursor currently points at; the caller moves the cursor. The level column
     * goes into the CityInfo's city number, matching how toContentValues writes getCityNo into
     * level.
     */
    private CityInfo fromCursor(Cursor cursor)
    {
        CityInfo cityInfo = new CityInfo();
        cityInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
        cityInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        cityInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
        cityInfo.setPinyinShort(cursor.getString(cursor.getColumnIndex("pinyin_short")));
        cityInfo.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
        cityInfo.setCityNo(cursor.getInt(cursor.getColumnIndex("level")));
        return cityInfo;
    }

    public boolean insert(CityInfo cityInfo)
    {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        if (!db.isOpen())
        {
            return false;
        }
        // A positive row id means success, since SQLiteDatabase.insert returns -1 when the row
        // could not be written.
        return db.insert(TableSchema.CITYS, null, toContentValues(cityInfo)) > 0;
    }

    private ContentValues toContentValues(CityInfo cityInfo)
    {
        ContentValues values = new ContentValues();
        values.put("id", cityInfo.getId());
        values.put("name", cityInfo.getName());
        values.put("pinyin", cityInfo.getPinyin());
        values.put("pinyin_short", cityInfo.getPinyinShort());
        values.put("level", cityInfo.getCityNo());
        values.put("parent_id", cityInfo.getParentId());
        return values;
    }

    public boolean clear()
    {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        if (db.isOpen())
        {
            try
            {
                // A null where clause removes every row. The result is true only when at least one
                // row was deleted, so an empty table or a caught exception gives false.
                int count = db.delete(TableSchema.CITYS, null, null);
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
     * Returns the cities whose level equals the argument, ordered by pinyin ascending. The list is
     * empty when nothing matches, but null when the database is not open.
     */
    public List<CityInfo> getByLevel(int level)
    {
        List<CityInfo> cityInfos = null;
        SQLiteDatabase db = dbManager.getReadableDatabase();
        if (db.isOpen())
        {
            cityInfos = new ArrayList<CityInfo>();
        }
        else
        {
            return cityInfos;
        }
        // The level is bound as a string. SQLite applies the integer column's affinity to it in
        // the comparison, so the argument 2 matches rows that store 2.
        Cursor cursor = db.query(TableSchema.CITYS, null, "level = ?",
                new String[] { String.valueOf(level) }, null, null, "pinyin ASC");
        if (cursor == null)
        {
            return cityInfos;
        }
        else
        {
            if (cursor.getCount() == 0)
            {
                cursor.close();
                cursor = null;
                return cityInfos;
            }
        }

        while (cursor.moveToNext())
        {
            cityInfos.add(fromCursor(cursor));
        }
        cursor.close();
        cursor = null;
        return cityInfos;
    }
}
