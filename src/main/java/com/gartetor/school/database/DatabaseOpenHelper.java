/*
 * Connects DatabaseManager to the Android SQLiteOpenHelper lifecycle. On a new file it creates the
 * schools, areas and cities tables. When the stored version differs, it brings existing tables up
 * to date by adding tables or columns, and downgrades are handled the same way as upgrades.
 */
package com.gartetor.school.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Set;

class DatabaseOpenHelper extends SQLiteOpenHelper
{
    final DatabaseManager dbManager;

    public DatabaseOpenHelper(DatabaseManager dbManager, Context context, String fileName,
            SQLiteDatabase.CursorFactory factory, int currentVersion)
    {
        super(context, fileName, factory, currentVersion);
        this.dbManager = dbManager;
    }

    public DatabaseOpenHelper(DatabaseManager dbManager, Context context, String fileName)
    {
        // Passes a fixed version number. When it differs from the version stored in the file,
        // SQLiteOpenHelper runs onUpgrade or onDowngrade on the next open.
        this(dbManager, context, fileName, 50331653);
    }

    public DatabaseOpenHelper(DatabaseManager dbManager, Context context, String fileName,
            int currentVersion)
    {
        this(dbManager, context, fileName, null, currentVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        this.dbManager.createTable(db, new SchoolTable(), null);
        this.dbManager.createTable(db, new AreaTable(), null);
        this.dbManager.createTable(db, new CityTable(), null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Read once, before any table is created below, so tables created in this method are not
        // in the set.
        Set<String> tableNames = this.dbManager.getTableNames(db);

        // bits of the new version select which tables get created or extended
        if ((newVersion & 0x1000000) > 0)
        {
            if (tableNames.contains(TableSchema.SCHOOLS))
            {
                this.dbManager.addMissingColumns(db, new SchoolTable(), null);
            }
            else
            {
                this.dbManager.createTable(db, new SchoolTable(), null);
            }
        }
        if ((newVersion & 0x2000000) > 0)
        {
            if (tableNames.contains(TableSchema.AREAS))
            {
                this.dbManager.addMissingColumns(db, new AreaTable(), null);
            }
            else
            {
                this.dbManager.createTable(db, new AreaTable(), null);
            }
        }
        // Example: newVersion 0x1000000 passes the first test, fails the second and passes this
        // one, because 0x3000000 covers both bits. This block therefore runs whenever either of
        // those bits is set.
        if ((newVersion & 0x3000000) > 0)
        {
            if (tableNames.contains(TableSchema.CITYS))
            {
                this.dbManager.addMissingColumns(db, new CityTable(), null);
            }
            else
            {
                this.dbManager.createTable(db, new CityTable(), null);
            }
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Running onUpgrade with the lower version still only adds tables or columns and removes
        // nothing.
        this.onUpgrade(db, oldVersion, newVersion);
    }
}
