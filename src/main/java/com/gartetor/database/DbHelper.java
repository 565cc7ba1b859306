/*
 * Opens library.db through SQLiteOpenHelper, and all the DAO classes share it through getInstance.
 * onCreate creates every fixed table with "if not exists", and onUpgrade just runs onCreate again.
 * Raising DB_VERSION therefore adds new tables but never changes the columns of tables that
 * already exist. Per-owner favourites tables are not made in onCreate; createFavoriteTable makes
 * them on demand. getReadableDb and getWritableDb simply forward to the helper's database getters.
 */
package com.gartetor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the subscriptions ("collections"), one favourites table per user,
 * the reading settings, the subscription changes waiting for the cloud, the records, the scanned
 * books, the book cache, the opened books, the OPDS logins and the cached articles.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "library.db";
	/**
	 * Raising this makes existing installs run onUpgrade. Because that only repeats onCreate, a
	 * column added to an existing create statement will not appear in an installed database.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Set once by getInstance and then shared by every DAO.
	 */
	private static DbHelper instance;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Holds the application context, so the shared instance does not keep an Activity alive.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null)
			instance = new DbHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists collections (_id integer primary key autoincrement, "
				+ "cataID text, siteID text, siteName text, cover text, data text, lastUpdate integer, "
				+ "abstract text, readOffline integer, owner text, siteOrder integer, resourceType integer, "
				+ "available integer, url text, schoolID integer, needLogin integer, needRegist integer, "
				+ "accountID integer, canDelete integer, useClientTool integer)");
		// The unique username lets SettingsDao.saveSettings use replace and still keep one row per
		// user.
		db.execSQL("create table if not exists settings (_id integer primary key autoincrement, "
				+ "username text unique, fontLevel integer, onlyWifi integer, imported integer, "
				+ "syncState integer, state integer, type integer, owner text)");
		db.execSQL("create table if not exists action_history (_id integer primary key autoincrement, "
				+ "siteId text, resourceId text, name text, cover text, type integer, action integer, "
				+ "status integer, schoolId integer, username text)");
		db.execSQL("create table if not exists records (_id integer primary key autoincrement, "
				+ "type text, shortName text, location text, numItems text)");
		db.execSQL("create table if not exists scanned_records (_id integer primary key autoincrement, "
				+ "owner text, ssnum text, dxid text, title text, author text, publisher text, year text, "
				+ "isbn text, coverUrl text, detailUrl text, readUrl text, insertTime integer)");
		// bookId is the primary key, so there is at most one cached entry per book id.
		db.execSQL("create table if not exists book_cache (bookId text primary key, title text, "
				+ "author text, publisher text)");
		db.execSQL("create table if not exists book_records (_id integer primary key autoincrement, "
				+ "dxid text, ssid text, schoolId text, insertTime integer)");
		// id is not autoincrement. OpdsLoginDao supplies it, and replace uses it as the conflict
		// key.
		db.execSQL("create table if not exists opds_logins (id integer primary key, url text, username text, "
				+ "password text)");
		// There is no unique constraint on channel and siteId; CacheStorage's check-then-update is
		// what keeps one row per article.
		db.execSQL("create table if not exists sites (_id integer primary key autoincrement, "
				+ "channel text, siteId text, title text, cover text, language integer, url text, "
				+ "abstracts text, resourceType integer, domain text, insertTime text, remark text, "
				+ "logo text, readUsers text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every statement uses "if not exists", so the existing tables and their rows are kept.
		onCreate(db);
	}

	/**
	 * Creates the favourites table of an owner, named "favorite" plus the URL-encoded owner, when
	 * it does not exist yet.
	 */
	public void createFavoriteTable(SQLiteDatabase db, String owner) {
		// The owner becomes part of a quoted table name, and "if not exists" lets this be called
		// every time before the table is used.
		db.execSQL("create table if not exists \"favorite" + owner + "\" (_id integer primary key autoincrement, "
				+ "newsID text, title text, cover text, pubData text, article text, abstract text, "
				+ "insertTime integer, resourceType integer, owner text, author text, isbn text, "
				+ "detailUrl text, source text, sourceUrl text)");
	}

	/**
	 * SQLiteOpenHelper keeps its open database, so repeated calls reuse the same connection.
	 */
	public SQLiteDatabase getReadableDb() {
		return getReadableDatabase();
	}

	public SQLiteDatabase getWritableDb() {
		return getWritableDatabase();
	}
}
