/*
 * Describes the cities table for DatabaseManager: its name and six columns, with new name and type
 * arrays built on each call.
 */
package com.gartetor.school.database;

public final class CityTable extends TableSchema
{
    public CityTable()
    {
    }

    @Override
    public String getTableName()
    {
        return CITYS;
    }

    @Override
    public String[] getColumnNames()
    {
        // Must stay in step with columnTypes by index, because DatabaseManager joins names[i] with
        // types[i].
        String[] columnNames = { "id", "name", "pinyin", "pinyin_short", "level", "parent_id" };
        return columnNames;
    }

    @Override
    public String[] getColumnTypes()
    {
        String[] columnTypes = { " integer", " text", " text", " text", " integer", " int" };
        return columnTypes;
    }

}
