/*
 * Keeps a per-channel cache of articles in the shared "sites" table, with one CacheStorage per
 * channel name handed out by getInstance. Every query, update and delete filters on the channel
 * column, so several channels share the table without seeing each other's rows. Rows become
 * RssSiteInfo objects through toSite. saveSite calls exists to choose between update and insert,
 * and addReadUser loads the row with getSite before it rewrites the readUsers column. Public
 * methods are synchronized on the instance, so calls for one channel run one at a time, while
 * instances for different channels do not lock each other.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.NPSiteInfo;
import com.gartetor.document.RssSiteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The articles cached for one channel, kept in the "sites" table under the channel's name, with
 * the users who have read each one.
 */
public class CacheStorage {

	/**
	 * Keyed by channel name. An instance, once made, stays here for the life of the process, and
	 * access is guarded by the static synchronized getInstance.
	 */
	private static Map<String, CacheStorage> instances = new HashMap<String, CacheStorage>();

	private DbHelper dbHelper;
	private String channel;

	private CacheStorage(Context context, String channel) {
		dbHelper = DbHelper.getInstance(context);
		this.channel = channel;
	}

	public static synchronized CacheStorage getInstance(Context context, String channel) {
		CacheStorage storage = instances.get(channel);
		if (storage == null) {
			// The application context is passed on, so the cached instance never holds the
			// caller's own context.
			storage = new CacheStorage(context.getApplicationContext(), channel);
			instances.put(channel, storage);
		}
		return storage;
	}

	public synchronized int getCount() {
		Cursor cursor = dbHelper.getReadableDb().rawQuery("select count(*) from sites where channel = ?",
				new String[] { String.valueOf(channel) });
		// count(*) yields exactly one row; the moveToFirst guard still returns 0 if the cursor is
		// empty.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	public synchronized boolean exists(String siteId) {
		Cursor cursor = dbHelper.getReadableDb().query("sites", null, "channel = ? and siteId = ?",
				new String[] { String.valueOf(channel), String.valueOf(siteId) }, null, null, null);
		// The cursor's row count is used directly, so two rows with the same channel and siteId
		// would also give true.
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	/**
	 * Returns null when the article is not cached.
	 */
	public synchronized RssSiteInfo getSite(String siteId) {
		Cursor cursor = dbHelper.getReadableDb().query("sites", null, "channel = ? and siteId = ?",
				new String[] { String.valueOf(channel), String.valueOf(siteId) }, null, null, null);
		// When more than one row matches, the first row the query returns is used.
		RssSiteInfo info = cursor.moveToFirst() ? toSite(cursor) : null;
		cursor.close();
		return info;
	}

	/**
	 * One page of the cached articles, newest first (by the time kept in language); page counts
	 * from 0.
	 */
	public synchronized List<RssSiteInfo> getSites(int page, int pageSize) {
		List<RssSiteInfo> list = new ArrayList<RssSiteInfo>();
		Cursor cursor = dbHelper.getReadableDb().query("sites", null, "channel = ?",
				new String[] { String.valueOf(channel) }, null, null, "language desc, _id",
				(page * pageSize) + "," + pageSize);
		while (cursor.moveToNext())
			list.add(toSite(cursor));
		cursor.close();
		return list;
	}

	/**
	 * Inserts the article, or updates it when it is cached already. Its read users are kept.
	 */
	public synchronized boolean saveSite(RssSiteInfo site) {
		// readUsers is never put, so an update leaves the stored list alone and an insert leaves
		// the column null.
		ContentValues values = new ContentValues();
		values.put("channel", channel);
		values.put("siteId", site.getSiteId());
		values.put("title", site.getTitle());
		values.put("cover", site.getCover());
		values.put("language", site.getLanguage());
		values.put("url", site.getUrl());
		values.put("abstracts", site.getAbstracts());
		values.put("resourceType", site.getResourceType());
		values.put("domain", site.getDomain());
		values.put("insertTime", site.getInsertTime());
		values.put("remark", site.getRemark());
		values.put("logo", site.getLogo());
		SQLiteDatabase db = dbHelper.getWritableDb();
		// exists is synchronized on this same instance and the lock is reentrant, so the check and
		// the write happen under one hold of the lock. update returns the rows changed and insert
		// returns the new row id or -1, so both branches report success as a value above 0.
		if (exists(site.getSiteId())) {
			return db.update("sites", values, "channel = ? and siteId = ?",
					new String[] { String.valueOf(channel), String.valueOf(site.getSiteId()) }) > 0;
		}
		return db.insert("sites", null, values) > 0;
	}

	/**
	 * Caches a newspaper page, in the same slots as an article.
	 */
	public synchronized boolean insertSite(NPSiteInfo site) {
		// NPSiteInfo is passed where saveSite takes an RssSiteInfo, so it is an RssSiteInfo
		// subtype. Only the fields saveSite writes are stored.
		return saveSite(site);
	}

	/**
	 * Adds the user to the article's read users, a comma-separated list.
	 */
	public synchronized boolean addReadUser(String siteId, String username) {
		RssSiteInfo site = getSite(siteId);
		// An article that is not cached gets no write and returns false.
		if (site == null) return false;
		String users = site.getReadUsers();
		// No duplicate check is made. Adding "ann" to "bob" gives "bob,ann", and adding "bob"
		// again gives "bob,ann,bob".
		users = (users == null || users.length() == 0) ? username : users + "," + username;
		ContentValues values = new ContentValues();
		values.put("readUsers", users);
		return dbHelper.getWritableDb().update("sites", values, "channel = ? and siteId = ?",
				new String[] { String.valueOf(channel), String.valueOf(siteId) }) > 0;
	}

	/**
	 * Removes every cached article of the channel.
	 */
	public synchronized void clear() {
		dbHelper.getWritableDb().delete("sites", "channel = ?", new String[] { String.valueOf(channel) });
	}

	/**
	 * Columns are looked up by name. language is read as a long and resourceType as an int,
	 * matching the integer columns in DbHelper.
	 */
	private RssSiteInfo toSite(Cursor cursor) {
		RssSiteInfo info = new RssSiteInfo();
		info.setSiteId(cursor.getString(cursor.getColumnIndex("siteId")));
		info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		info.setCover(cursor.getString(cursor.getColumnIndex("cover")));
		info.setLanguage(cursor.getLong(cursor.getColumnIndex("language")));
		info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		info.setAbstracts(cursor.getString(cursor.getColumnIndex("abstracts")));
		info.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
		info.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
		info.setInsertTime(cursor.getString(cursor.getColumnIndex("insertTime")));
		info.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
		info.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
		info.setReadUsers(cursor.getString(cursor.getColumnIndex("readUsers")));
		return info;
	}
}
