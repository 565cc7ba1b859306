/*
 * Reads and writes rows of the collections table through the shared DbHelper, and maps each row to
 * and from an RssCollectionsInfo. One process-wide instance comes from getInstance. Most lookups
 * filter by schoolID and an owner clause that, for a non-null owner, also admits rows with no
 * owner; update and delete instead match the owner exactly. save finds a site by the info's name,
 * rank and url (siteID, schoolID, owner) and then updates or inserts it. insert fills a zero
 * siteOrder from getMaxSiteOrder, and reorder renumbers sites inside one transaction.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssCollectionsInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectionDao {
	
	private DbHelper dbHelper;
	/**
	 * Lazily created by getInstance and kept for the life of the process.
	 */
	private static CollectionDao instance;
	
	private CollectionDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}
	
	/**
	 * Passes the application context down so the cached instance does not hold on to the caller's
	 * context.
	 */
	public static synchronized CollectionDao getInstance(Context context) {
		if (instance == null) 
			instance = new CollectionDao(context.getApplicationContext());
		return instance;
	}
	
	/**
	 * Returns null only when the database is not open; a failed query or an empty table both give
	 * an empty list. No order is requested, so rows come in whatever order SQLite returns them.
	 */
	public List<RssCollectionsInfo> getAll() {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return null;
		
		Cursor cursor = null;
		List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
		try {
			cursor = db.query("collections", null, 
				null, null, 
				null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return list;
			}
			while (cursor.moveToNext()) 
				list.add(toInfo(cursor));
			cursor.close();
			return list;
		}
		return list;
	}
	
	/**
	 * Rows of one school whose owner is the given owner or unset, sorted by siteOrder ascending.
	 */
	public List<RssCollectionsInfo> getBySchoolAndOwner(int school_id, String owner) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return null;
		
		Cursor cursor = null;
		List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
		// The school goes in as a bind argument, but the owner is inlined as an escaped literal.
		// For owner x the clause reads "schoolID = ? and (owner = 'x' or owner is null)"; for a
		// null owner only unowned rows match.
		String selection = "schoolID = ? and ("
				+ (owner == null ? ("owner is null") 
						: ("owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null"))
				+ ")";
		try {
			cursor = db.query("collections", null, 
				selection, new String[]{String.valueOf(school_id)},
				null, null, "siteOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return list;
			}
			while (cursor.moveToNext()) 
				list.add(toInfo(cursor));
			cursor.close();
			return list;
		}
		return list;
	}
	
	/**
	 * Same school and owner filter as getBySchoolAndOwner, narrowed to rows whose resourceType is
	 * any of the given types.
	 */
	public List<RssCollectionsInfo> getByTypesAndSchool(final int[] types, int school_id, String owner) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return null;
		
		Cursor cursor = null;
		List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
		String selection1 = owner == null ? ("owner is null")
				: ("owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null");
		// Builds one placeholder per type. For types {2, 5} and school 7 this gives "(resourceType
		// = ? or resourceType = ? ) and schoolID = ? and (...)" with args {"2", "5", "7"}.
		String selection2 = "resourceType = ? ";
		for (int i = 1; i < types.length; i++) 
			selection2 += "or resourceType = ? ";
		String selection = "(" + selection2 + ") and " 
				+ "schoolID = ? and ("
				+ selection1 + ")";
		// With one or more types, the first types.length slots feed the resourceType placeholders
		// and the last slot always feeds schoolID.
		String[] args = new String[types.length + 1];
		for (int i = 0; i < types.length; i++) 
			args[i] = String.valueOf(types[i]);
		args[args.length - 1] = String.valueOf(school_id);
		try {
			cursor = db.query("collections", null, 
				selection, args, null, null, "siteOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return list;
		} else {
			if (cursor.getCount() == 0) {
				cursor.close();
				return list;
			}
			while (cursor.moveToNext()) 
				list.add(toInfo(cursor));
			cursor.close();
			return list;
		}
	}
	
	/**
	 * Guest rows are those with owner exactly 'guest' that belong either to this school or to no
	 * school (schoolID of zero or less).
	 */
	public List<RssCollectionsInfo> getGuestCollections(int school_id) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return null;
		
		Cursor cursor = null;
		List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
		try {
			cursor = db.query("collections", null, 
				"(schoolID = ? or "
				+ "schoolID<=0) and "
				+ "owner = 'guest'", new String[]{String.valueOf(school_id)}, 
				null, null, "siteOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return list;
		} else {
			if (cursor.getCount() == 0) {
				cursor.close();
				return list;
			}
			while (cursor.moveToNext()) 
				list.add(toInfo(cursor));
			cursor.close();
			return list;
		}
	}
	
	/**
	 * Combines the guest filter of getGuestCollections with the resourceType list built the same
	 * way as in getByTypesAndSchool.
	 */
	public List<RssCollectionsInfo> getGuestCollectionsByTypes(final int[] types, int school_id) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return null;
		
		Cursor cursor = null;
		List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
		String selection2 = "resourceType = ? ";
		for (int i = 1; i < types.length; i++) 
			selection2 += "or resourceType = ? ";
		String selection = "(" + selection2 + ") and " 
				+ "(schoolID = ? or "
				+ "schoolID<=0) and "
				+ "owner = 'guest'";
		String[] args = new String[types.length + 1];
		for (int i = 0; i < types.length; i++) 
			args[i] = String.valueOf(types[i]);
		args[args.length - 1] = String.valueOf(school_id);
		try {
			cursor = db.query("collections", null, 
				selection, args, null, null, "siteOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return list;
		} else {
			if (cursor.getCount() == 0) {
				cursor.close();
				return list;
			}
			while (cursor.moveToNext()) 
				list.add(toInfo(cursor));
			cursor.close();
			return list;
		}
	}
	
	/**
	 * Returns null when the database is closed, the query fails or nothing matches.
	 */
	public RssCollectionsInfo getBySite(String site_id, int school_id, String owner) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return null;
		
		Cursor cursor = null;
		RssCollectionsInfo info = null;
		String selection = "siteID = ? and " 
				+ "schoolID = ? and ("
				+ (owner == null ? ("owner is null") 
						: ("owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null"))
				+ ")";
		try {
			cursor = db.query("collections", null, 
					selection, new String[]{site_id, String.valueOf(school_id)}, 
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return null;
		} else {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			// Because the owner clause also admits unowned rows and no order is given, either an
			// owned or an unowned row may come back first when both exist.
			info = cursor.moveToFirst() ? toInfo(cursor) : null;
			cursor.close();
			return info;
		}
	}
	
	/**
	 * Columns map to fields by name, not by their obvious meaning: name holds siteID, url holds
	 * owner, rank holds schoolID, itemCount holds siteOrder and subscribeCount holds resourceType.
	 * insert and update write the same pairs back, so any change here must be mirrored there.
	 */
	public RssCollectionsInfo toInfo(Cursor cursor) {
		RssCollectionsInfo info = null;
		if (cursor != null) {
			info = new RssCollectionsInfo();
			info.setCollectionId(cursor.getString(cursor.getColumnIndex("cataID")));
			info.setName(cursor.getString(cursor.getColumnIndex("siteID")));
			info.setCover(cursor.getString(cursor.getColumnIndex("siteName")));
			info.setCreator(cursor.getString(cursor.getColumnIndex("cover")));
			info.setPublisher(cursor.getString(cursor.getColumnIndex("data")));
			info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdate")));
			info.setDescription(cursor.getString(cursor.getColumnIndex("abstract")));
			info.setType(cursor.getInt(cursor.getColumnIndex("readOffline")));
			info.setUrl(cursor.getString(cursor.getColumnIndex("owner")));
			info.setItemCount(cursor.getInt(cursor.getColumnIndex("siteOrder")));
			info.setSubscribeCount(cursor.getInt(cursor.getColumnIndex("resourceType")));
			info.setReadCount(cursor.getInt(cursor.getColumnIndex("available")));
			info.setRemark(cursor.getString(cursor.getColumnIndex("url")));
			info.setRank(cursor.getInt(cursor.getColumnIndex("schoolID")));
			info.setViewCount(cursor.getInt(cursor.getColumnIndex("needLogin")));
			info.setShareCount(cursor.getInt(cursor.getColumnIndex("needRegist")));
			info.setCommentCount(cursor.getInt(cursor.getColumnIndex("accountID")));
			info.setLikeCount(cursor.getInt(cursor.getColumnIndex("canDelete")));
			info.setSortOrder(cursor.getInt(cursor.getColumnIndex("useClientTool")));
		}
		return info;
	}
	
	/**
	 * Uses the same owner-or-unowned filter as getBySite and reports whether any row matched; a
	 * closed database or a failed query reads as false.
	 */
	public synchronized boolean exists(String site_id, int school_id, String owner) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return false;
		
		Cursor cursor = null;
		String selection = "siteID = ? and schoolID = ? and ("
				+ (owner == null ? ("owner is null") 
						: ("owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null"))
				+ ")";
		try {
			cursor = db.query("collections", null, 
				selection, new String[]{site_id, String.valueOf(school_id)},
				null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return false;
		} else {
			int count = cursor.getCount();
			cursor.close();
			return (count > 0);
		}
	}
	
	/**
	 * A null info or one without a name (the siteID) is rejected before any query.
	 */
	public boolean save(RssCollectionsInfo collections) {
		if (collections == null || collections.getName() == null) return false;
		
		// old is the row that update will replace; exists then decides between update and insert
		// with the same three keys.
		RssCollectionsInfo old = getBySite(collections.getName(), collections.getRank(), collections.getUrl());
		return exists(collections.getName(), collections.getRank(), collections.getUrl()) ? update(old, collections) : insert(collections);
	}
	
	/**
	 * Null string fields are left out so their columns take the table defaults, while numeric
	 * fields are always written.
	 */
	public synchronized boolean insert(RssCollectionsInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) return false;
		
		ContentValues values = new ContentValues();
		if (info.getCollectionId() != null)
			values.put("cataID", info.getCollectionId());
		if (info.getName() != null)
			values.put("siteID", info.getName());
		if (info.getCover() != null)
			values.put("siteName", info.getCover());
		if (info.getCreator() != null)
			values.put("cover", info.getCreator());
		if (info.getPublisher() != null)
			values.put("data", info.getPublisher());
		values.put("lastUpdate", info.getUpdateTime());
		if (info.getDescription() != null)
			values.put("abstract", info.getDescription());
		values.put("readOffline", info.getType());
		// This siteOrder is replaced further down by the resolved order, so the value written here
		// never reaches the row.
		values.put("siteOrder", info.getItemCount());
		values.put("resourceType", info.getSubscribeCount());
		values.put("available", info.getReadCount());
		// remark is written even when null, which stores NULL in the url column.
		values.put("url", info.getRemark());
		values.put("schoolID", info.getRank());
		values.put("needLogin", info.getViewCount());
		values.put("needRegist", info.getShareCount());
		values.put("accountID", info.getCommentCount());
		values.put("canDelete", info.getLikeCount());
		values.put("useClientTool", info.getSortOrder());
		if (info.getUrl() != null)
			values.put("owner", info.getUrl());
		// An order of 0 appends the site after the current last one
		int siteOrder = info.getItemCount();
		// For example, with the highest order for this school and owner at 4, a new site given
		// order 0 is stored with order 5.
		values.put("siteOrder", siteOrder == 0 ? getMaxSiteOrder(info.getRank(), info.getUrl()) + 1 : siteOrder);
		long rowId = -1;
		try {
			rowId = db.insert("collections", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// SQLiteDatabase.insert returns -1 on failure, and a caught exception leaves rowId at -1,
		// so either case yields false.
		if (rowId > 0) return true;
		
		return false;
	}
	
	/**
	 * Uses the same owner-or-unowned filter as the lookups, so unowned sites count toward the
	 * maximum.
	 */
	public int getMaxSiteOrder(int school_id, String owner) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		// The fallback of Integer.MAX_VALUE - 1 keeps the + 1 in insert from overflowing, giving
		// exactly Integer.MAX_VALUE.
		if (!db.isOpen()) return Integer.MAX_VALUE - 1;
		
		Cursor cursor = null;
		// school_id is an int, so it is inlined into the SQL text rather than bound; the leading
		// space separates it from "where" in the statement below.
		String selection = " schoolID = " + school_id + " and (" 
				+ (owner == null ? ("owner is null") 
						: ("owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null"))
				+ ")";
		String sql = "select max(siteOrder) from collections where" + selection;
		try {
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && cursor.moveToFirst()) {
			int maxOrder = cursor.getInt(0);
			cursor.close();
			return maxOrder;
		}
		
		return Integer.MAX_VALUE - 1;
	}
	
	/**
	 * Gives the listed sites orders 1, 2, 3 and so on, in list order. It needs a non-empty owner
	 * and commits only if the last update attempted succeeded.
	 */
	public synchronized boolean reorder(List<String> list, int school_id, String owner) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen() || list == null || owner == null || owner.equals("")) return false;
		
		db.beginTransaction();
		boolean isSuccess = false;
		try {
			// Null ids and sites not found are skipped without using up a number, so the remaining
			// sites keep consecutive orders.
			int no = 1;
			for (String siteId : list) {
				if (siteId == null) continue;
				RssCollectionsInfo info = getBySite(siteId, school_id, owner);
				if (info == null) continue;
				info.setItemCount(no++);
				// Passing the same info as old and latest rewrites the row in place with only its
				// siteOrder changed.
				isSuccess = update(info, info);
				if (!isSuccess) break;
			}
			// If no site was updated, isSuccess stays false and nothing is committed; after a
			// failed update the loop stops and endTransaction rolls back the earlier ones.
			if (isSuccess) db.setTransactionSuccessful();
		} catch (Exception e) {
			// the transaction is rolled back
		} finally {
			db.endTransaction();
		}
		
		return isSuccess;
	}
	
	/**
	 * Values come from latest, while the row is found by old's siteID and schoolID together with
	 * latest's owner. Null string fields keep their stored values; numeric fields are always
	 * overwritten.
	 */
	public synchronized boolean update(RssCollectionsInfo old, RssCollectionsInfo latest) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) return false;
		
		ContentValues values = new ContentValues();
		if (latest.getCollectionId() != null)
			values.put("cataID", latest.getCollectionId());
		if (latest.getName() != null)
			values.put("siteID", latest.getName());
		if (latest.getCover() != null)
			values.put("siteName", latest.getCover());
		if (latest.getCreator() != null)
			values.put("cover", latest.getCreator());
		if (latest.getPublisher() != null)
			values.put("data", latest.getPublisher());
		values.put("lastUpdate", latest.getUpdateTime());
		if (latest.getDescription() != null)
			values.put("abstract", latest.getDescription());
		values.put("readOffline", latest.getType());
		values.put("siteOrder", latest.getItemCount());
		values.put("resourceType", latest.getSubscribeCount());
		values.put("available", latest.getReadCount());
		values.put("url", latest.getRemark());
		values.put("schoolID", latest.getRank());
		values.put("needLogin", latest.getViewCount());
		values.put("needRegist", latest.getShareCount());
		values.put("accountID", latest.getCommentCount());
		values.put("canDelete", latest.getLikeCount());
		values.put("useClientTool", latest.getSortOrder());
		if (latest.getUrl() != null)
			values.put("owner", latest.getUrl());
		String owner = latest.getUrl();
		// Unlike the lookups, a non-null owner here matches that owner exactly, so unowned rows
		// are not updated.
		String whereClause = "siteID=? and schoolID"
				+ "=? and " + (owner == null ? ("owner is null") 
						: ("owner = " + DatabaseUtils.sqlEscapeString(owner) + " "));
		int n = 0;
		try {
			n = db.update("collections", values, whereClause, 
				new String[]{old.getName(), String.valueOf(old.getRank())});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Zero rows changed, or a caught exception, reports false.
		return n <= 0 ? false : true;
	}
	
	public synchronized boolean delete(String site_id, int school_id, String owner) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) return false;
		
		// Matches the owner exactly, or only unowned rows when owner is null.
		String whereClause = "siteID = ? and schoolID"
				+ " = ? and " + (owner == null ? ("owner is null") 
						: ("owner = " + DatabaseUtils.sqlEscapeString(owner) + " "));
		int n = 0;
		try {
			n = db.delete("collections", whereClause, 
				new String[]{site_id, String.valueOf(school_id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return n <= 0 ? false : true;
	}
	
	/**
	 * Returns null, not an empty list, when the database is closed or no row is marked for offline
	 * reading. Only siteID, siteName and resourceType are copied into each info; lastUpdate is
	 * used only for the ascending sort.
	 */
	public List<RssCollectionsInfo> getOfflineCollections(int schoolId, String owner) {
		List<RssCollectionsInfo> list = null;
		
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (db.isOpen()) {
			Cursor c = db.query("collections", 
					new String[]{"siteID", "siteName", "resourceType", "lastUpdate"}, 
					"schoolID = ? and owner=? and readOffline= 1", 
					new String[]{String.valueOf(schoolId), owner}, null, null, "lastUpdate");
			if (c.getCount() == 0) {
				c.close();
			} else {
				list = new ArrayList<RssCollectionsInfo>();
				while (c.moveToNext()) {
					RssCollectionsInfo info = new RssCollectionsInfo();
					info.setName(c.getString(0));
					info.setCover(c.getString(1));
					info.setSubscribeCount(c.getInt(2));
					list.add(info);
				}
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * Stamps lastUpdate with the current time, which is what getOfflineCollections sorts on.
	 */
	public synchronized boolean markOffline(int schoolId, String owner, String siteId) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen())
			return false;
		
		// String.valueOf turns a null owner or siteId into the text "null", so such a call matches
		// only rows holding that text, not SQL NULL.
		db.execSQL("update collections" 
				+ " set readOffline=1,lastUpdate=" + System.currentTimeMillis()
				+ " where schoolID=" + schoolId
				+ " and owner=" + DatabaseUtils.sqlEscapeString(String.valueOf(owner))
				+ " and siteID=" + DatabaseUtils.sqlEscapeString(String.valueOf(siteId)));
		// Returns true whenever the statement runs, even if no row matched; errors from execSQL
		// are not caught here.
		return true;
	}
	
	public synchronized boolean markOnline(int schoolId, String owner, String siteId) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen())
			return false;
		
		// Clears the flag but leaves lastUpdate as it was.
		db.execSQL("update collections" 
				+ " set readOffline=0"
				+ " where schoolID=" + schoolId
				+ " and owner=" + DatabaseUtils.sqlEscapeString(String.valueOf(owner))
				+ " and siteID=" + DatabaseUtils.sqlEscapeString(String.valueOf(siteId)));
		return true;
	}
	
	/**
	 * Moves every row of this owner that has no school (schoolID of zero or less) to the given
	 * school and refreshes lastUpdate. A SQLException is swallowed and reported as false.
	 */
	public synchronized boolean bindToSchool(String owner, int schoolId) {
		boolean isSuccess = false;
		
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (db.isOpen()) {
			String sql = "update collections set schoolID" 
					+ "=" + schoolId + ", lastUpdate=" + System.currentTimeMillis()
					+ " where owner=" + DatabaseUtils.sqlEscapeString(String.valueOf(owner))
					+ " and schoolID<=0";
			try {
				db.execSQL(sql);
				isSuccess = true;
			} catch (SQLException e) {
				
			}
		}
		
		return isSuccess;
	}
	
	public synchronized boolean deleteFixedSites() {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (db.isOpen()) {
			// In LIKE, each underscore matches any single character, so the pattern is a loose
			// prefix match on siteID.
			int count = db.delete("collections", 
					"siteID like 'fixed_site_id%'", null);
			return count > 0;
		}
		return false;
	}
	
}
