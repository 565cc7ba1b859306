/*
 * Base for the table descriptions that DatabaseManager turns into SQL. Subclasses return a name
 * from the three constants, plus column name and type arrays that match index by index.
 */
package com.gartetor.school.database;

import android.provider.BaseColumns;

public abstract class TableSchema implements BaseColumns
{
    public static final String SCHOOLS = "t_schools";

    public static final String AREAS = "t_areas";

    public static final String CITYS = "t_citys";

    TableSchema()
    {
    }

    public abstract String getTableName();

    public abstract String[] getColumnNames();

    public abstract String[] getColumnTypes();
}
