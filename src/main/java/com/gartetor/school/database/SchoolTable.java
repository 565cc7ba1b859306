/*
 * Describes the schools table for DatabaseManager: thirteen columns paired index by index with
 * type strings. id, area_id and city_id are integers, and every other column is text.
 */
package com.gartetor.school.database;

public final class SchoolTable extends TableSchema 
{
	private String[] columnNames = { "id", "name", "logo", "opacUrl", "domain", "area_id", 
			"city_id", "username_note", "password_note", "login_note", "extend_field", 
			"pinyin", "pinyin_short" };

	private String[] columnTypes = { " integer", " text", " text", " text", " text", " integer", " integer", " text", " text", " text", " text", " text", " text" };

	@Override
	public String getTableName()
	{
		return SCHOOLS;
	}

	@Override
	public String[] getColumnNames()
	{
		return this.columnNames;
	}

	@Override
	public String[] getColumnTypes()
	{
		return this.columnTypes;
	}
}
