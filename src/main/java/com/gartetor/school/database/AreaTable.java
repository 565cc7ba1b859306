/*
 * Describes the areas table for DatabaseManager: its name and ten columns. Each type string starts
 * with a space, so name and type can be joined directly into SQL.
 */
package com.gartetor.school.database;

public final class AreaTable extends TableSchema 
{
	private String[] columnNames = { "id", "name", "logo", "domain", "book_domain", "eng_domain", 
			"jour_domain", "np_domain", "qw_domain", "wap_domain" };

	private String[] columnTypes = { " integer", " text", " text", " text", " text", " text", " text", " text", " text", " text" };

	@Override
	public String getTableName()
	{
		return AREAS;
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
