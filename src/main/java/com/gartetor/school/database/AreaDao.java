/*
 * Stores and reads area records in the areas table. Each AreaInfo is turned into a row of named
 * columns, and each row back into an AreaInfo. The single shared instance gets its databases from
 * the DatabaseManager singleton, so every DAO works on the same SQLite file. save picks update or
 * insert by first checking for a row with the same id. getAll and getById return null, not an
 * empty result, when the database is closed or nothing matches.
 */
package com.gartetor.school.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaDao
{
	private static AreaDao instance = null;
	private DatabaseManager dbManager;
	
	/**
	 * Synchronized so two threads calling at once cannot both see null and build two instances.
	 * The application context is stored, so the singleton does not hold on to the caller's own
	 * context.
	 */
	public static synchronized AreaDao getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AreaDao(context.getApplicationContext());
		}
		return instance;
	}
	
	private AreaDao(Context context)
	{
		dbManager = DatabaseManager.getInstance(context);
	}
	
	/**
	 * Maps each AreaInfo field to its column. The keys must match the column names declared by
	 * AreaTable, because insert and update pass these values straight to SQLite.
	 */
	private ContentValues toContentValues(AreaInfo areaInfo)
	{
		ContentValues values = new ContentValues();
		
		values.put("id", areaInfo.getId());
		values.put("logo", areaInfo.getLogo());
		values.put("name", areaInfo.getName());
		values.put("domain", areaInfo.getDomain());
		values.put("book_domain", areaInfo.getBookDomain());
		values.put("eng_domain", areaInfo.getEngDomain());
		values.put("jour_domain", areaInfo.getJourDomain());
		values.put("np_domain", areaInfo.getNpDomain());
		values.put("qw_domain", areaInfo.getQwDomain());
		values.put("wap_domain", areaInfo.getWapDomain());
		
		return values;
	}
	
	/**
	 * Upsert by id: an existing row with this id is overwritten in place, otherwise a new row is
	 * added. It costs one query before the write, and the result is that of whichever write ran.
	 */
	public boolean save(AreaInfo areaInfo)
	{
		if (exists(areaInfo.getId()))
		{
			return update(areaInfo);
		}
		else
		{
			return insert(areaInfo);
		}
	}
	
	public boolean insert(AreaInfo areaInfo)
	{
		SQLiteDatabase db = dbManager.getWritableDatabase();
		if (!db.isOpen())
		{
			return false;
		}
		
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a positive value
		// means the row was written.
		long ret = db.insert(TableSchema.AREAS, null, toContentValues(areaInfo));
		return ret > 0;
	}
	
	public boolean update(AreaInfo areaInfo)
	{
		SQLiteDatabase db = dbManager.getWritableDatabase();
		
		// Matches the row by id and rewrites every column from toContentValues. Returns false when
		// no row has that id.
		int affectCount = db.update(TableSchema.AREAS, toContentValues(areaInfo), "id = ?", new String[]{String.valueOf(areaInfo.getId())});
		return affectCount > 0;
	}
	
	public boolean exists(int aid)
	{
		SQLiteDatabase db = dbManager.getReadableDatabase();
		if (!db.isOpen())
		{
			return false;
		}
		
		// Selects all columns only to count the matches. The cursor is closed before returning so
		// it does not stay open.
		Cursor cursor = db.query(TableSchema.AREAS, null, "id = ?", new String[]{String.valueOf(aid)}, null, null, null);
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
	
	public boolean clear()
	{
		SQLiteDatabase db = dbManager.getWritableDatabase();
		
		if (db.isOpen())
		{
			try
			{
				// A null where clause deletes every row. The result is true only if at least one
				// row was removed, so clearing an empty table returns false; an exception is
				// printed and also gives false.
				int count = db.delete(TableSchema.AREAS, null, null);
				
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
	 * Returns every stored area in the order SQLite yields them. It returns null, not an empty
	 * list, when the database is not open, the query yields no cursor or the table is empty, so
	 * callers must check for null.
	 */
	public List<AreaInfo> getAll()
	{
		List<AreaInfo> areaInfos = null;
		
		SQLiteDatabase db = dbManager.getReadableDatabase();
		if (!db.isOpen())
		{
			return areaInfos;
		}
		
		Cursor cursor = db.query(TableSchema.AREAS, null, null, null, null, null, null);
		if (cursor == null)
		{
			return areaInfos;
		}
		else
		{
			if (cursor.getCount() == 0)
			{
				cursor.close();
				cursor = null;
				return areaInfos;
			}
			else
			{
				areaInfos = new ArrayList<AreaInfo>();
				while (cursor.moveToNext())
				{
					AreaInfo areaInfo = new AreaInfo();

					// Columns are looked up by name, so their order in the table does not matter.
					areaInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
					areaInfo.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
					areaInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
					areaInfo.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
					areaInfo.setBookDomain(cursor.getString(cursor.getColumnIndex("book_domain")));
					areaInfo.setEngDomain(cursor.getString(cursor.getColumnIndex("eng_domain")));
					areaInfo.setJourDomain(cursor.getString(cursor.getColumnIndex("jour_domain")));
					areaInfo.setNpDomain(cursor.getString(cursor.getColumnIndex("np_domain")));
					areaInfo.setWapDomain(cursor.getString(cursor.getColumnIndex("wap_domain")));
					areaInfo.setQwDomain(cursor.getString(cursor.getColumnIndex("qw_domain")));

					areaInfos.add(areaInfo);
				}

				cursor.close();
				cursor = null;

				return areaInfos;
			}
		}
	}
	
	/**
	 * Looks up one area by id and returns null when nothing matches. Only the first row is read,
	 * so any later row with the same id is ignored.
	 */
	public AreaInfo getById(int aid)
	{
		AreaInfo areaInfo = null;
		
		SQLiteDatabase db = dbManager.getReadableDatabase();
		if (!db.isOpen())
		{
			return areaInfo;
		}
		
		Cursor cursor = db.query(TableSchema.AREAS, null, "id = ?", new String[]{String.valueOf(aid)}, null, null, null);
		if (cursor == null)
		{
			return areaInfo;
		}
		else
		{
			if (cursor.getCount() == 0)
			{
				cursor.close();
				cursor = null;
				return areaInfo;
			}
			else
			{
				// Created before moveToFirst, so if the cursor cannot move, an AreaInfo with
				// default fields is returned.
				areaInfo = new AreaInfo();
				
				if (cursor.moveToFirst())
				{
					areaInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
					areaInfo.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
					areaInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
					areaInfo.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
					areaInfo.setBookDomain(cursor.getString(cursor.getColumnIndex("book_domain")));
					areaInfo.setEngDomain(cursor.getString(cursor.getColumnIndex("eng_domain")));
					areaInfo.setJourDomain(cursor.getString(cursor.getColumnIndex("jour_domain")));
					areaInfo.setNpDomain(cursor.getString(cursor.getColumnIndex("np_domain")));
					areaInfo.setWapDomain(cursor.getString(cursor.getColumnIndex("wap_domain")));
					areaInfo.setQwDomain(cursor.getString(cursor.getColumnIndex("qw_domain")));
				}
				
				cursor.close();
				cursor = null;
				
				return areaInfo;
			}
		}
	}

}
