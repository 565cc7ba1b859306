/*
 * Owns the one SQLite database file shared by all DAOs and builds its schema from TableSchema
 * descriptions. The open helper is created lazily on the first request for a database. On a new
 * file, SQLiteOpenHelper then calls back into createTable; on a version change it uses
 * getTableNames, createTable and addMissingColumns. Tables are created with CREATE TABLE IF NOT
 * EXISTS and later extended with one ALTER TABLE ADD per absent column; nothing here drops a table
 * or column.
 */
package com.gartetor.school.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.HashSet;
import java.util.Set;

public class DatabaseManager
{
    private static DatabaseManager instance = null;
    
    private DatabaseOpenHelper dbHelper = null;
    /**
     * Kept from the first getInstance call. Later calls that pass another context do not replace
     * it.
     */
    private Context context = null;

    private DatabaseManager(Context context)
    {
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Lists every name in sqlite_master, which holds indexes and other schema objects as well as
     * tables; callers only test whether a name is in the set. Returns null if the query yields no
     * cursor.
     */
    Set<String> getTableNames(SQLiteDatabase db)
    {
        Set<String> tableNames = null;
        Cursor cursor = db.rawQuery("select name from sqlite_master;", null);

        if (cursor != null)
        {
            tableNames = new HashSet<String>();

            while (cursor.moveToNext())
            {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                tableNames.add(name);
            }

            cursor.close();
            cursor = null;
        }

        return tableNames;
    }

    final void createTable(SQLiteDatabase db, TableSchema table, String tableName)
    {
        db.execSQL(this.buildCreateTableSql(table, null));
    }

    /**
     * Builds CREATE TABLE IF NOT EXISTS "name"(col type,...). For example, columns id and name
     * with types " integer" and " text" give CREATE TABLE IF NOT EXISTS "t_citys"(id integer,name
     * text,...). The leading space in each type separates it from the column name.
     */
    private String buildCreateTableSql(TableSchema table, String tableName)
    {
        if (tableName == null)
        {
            tableName = table.getTableName();
        }

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\"").append("(");

        String[] columnNames = table.getColumnNames();
        String[] columnTypes = table.getColumnTypes();

        if (columnNames != null && columnTypes != null)
        {
            if (columnNames.length > 0 && columnTypes.length > 0)
            {
                sqlBuffer.append(columnNames[0]).append(columnTypes[0]);

                // Starts at 1 because the first column was appended without a leading comma.
                for (int index = 1; index < columnNames.length; ++index)
                {
                    sqlBuffer.append(",").append(columnNames[index]).append(columnTypes[index]);
                }
            }
        }

        sqlBuffer.append(")");

        return sqlBuffer.toString();
    }

    /**
     * Adds each schema column that the existing table lacks, comparing names exactly. Existing
     * columns are never altered or removed, and their types are not checked.
     */
    final void addMissingColumns(SQLiteDatabase db, TableSchema table, String tableName)
    {
        if (tableName == null)
        {
            tableName = table.getTableName();
        }

        Cursor cursor = null;

        try
        {
            cursor = db.rawQuery("pragma table_info (" + tableName + ")", null);
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }

        if (cursor != null)
        {
            StringBuffer alterTableSqlBuffer = new StringBuffer(" ADD ");
            String[] columnNames = new String[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext())
            {
                columnNames[index] = cursor.getString(cursor.getColumnIndex("name"));
                ++index;
            }

            cursor.close();
            cursor = null;

            String[] newColumnNames = table.getColumnNames();
            String[] newColumnTypes = table.getColumnTypes();

            for (int i = 0; i != newColumnNames.length; ++i)
            {
                String columnName = newColumnNames[i];
                // keep only the " ADD " prefix
                alterTableSqlBuffer.setLength(5);
                // Becomes true when the table already has this column, so no ALTER is issued for
                // it.
                boolean remedy = false;

                for (int j = 0; j != columnNames.length; ++j)
                {
                    if (columnNames[j].equals(columnName))
                    {
                        remedy = true;

                        break;
                    }
                }

                if (!remedy)
                {
                    alterTableSqlBuffer.append(columnName).append(newColumnTypes[i]);
                    // Each missing column gets its own statement, for example ALTER TABLE t_citys
                    // ADD pinyin text when that column is absent.
                    db.execSQL("ALTER TABLE " + tableName + alterTableSqlBuffer.toString());
                }
            }
        }
    }

    /**
     * The helper is created on first use of either getter and then reused. Opening a database
     * through it is what triggers onCreate or onUpgrade.
     */
    public SQLiteDatabase getWritableDatabase()
    {
        if (dbHelper == null)
        {
            // The file name is fixed, so every DAO reads and writes the same file.
            dbHelper = new DatabaseOpenHelper(this, context, "ilibrary_db_sqlite.sqlite");
        }
        return dbHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase()
    {
        if (dbHelper == null)
        {
            dbHelper = new DatabaseOpenHelper(this, context, "ilibrary_db_sqlite.sqlite");
        }
        return dbHelper.getReadableDatabase();
    }
}
