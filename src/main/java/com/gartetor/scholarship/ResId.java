/*
 * Int constants for ids that mix literal values with copies of fields of the generated R.id class.
 * A literal keeps its value whatever the resource build assigns. An R.id entry takes the value
 * R.id holds when this class is compiled or initialised, so only those entries follow resource
 * changes.
 */
package com.gartetor.scholarship;

import com.gartetor.R;

public final class ResId {
	public static final int by_language = 2131165192;
	public static final int by_relation = 2131165193;
	public static final int all_field_bookch = 2131165188;
	public static final int all_field_booken = 2131165189;
	public static final int all_field_journalch = 2131165190;
	public static final int all_field_journalen = 2131165191;
	public static final int all_field_newspaper = 2131165194;

	public static final int screen_close_mode = 2131165186;
	public static final int page_type = 2131165185;
    
    public static final int roboguice_modules=2131165187;

	// View ids that the category and search-history screens look up through this class.
	public static final int btnClearHistory = R.id.btnClearHistory;
	public static final int ivCateImg = R.id.ivCateImg;
	public static final int ivRight = R.id.ivRight;
	public static final int llSearchHistory = R.id.llSearchHistory;
	public static final int lvSearchHistory = R.id.lvSearchHistory;
	public static final int tvName = R.id.tvName;
}
