package com.res;

import com.gartetor.R;

/**
 * String resource ids, taken from R.
 */
public final class Strings {
	/**
	 * String ids from com.gartetor.R, each equal to the R field of the same name; resolve them
	 * with getString.
	 */
	public static final int added = R.string.added;
	public static final int adding = R.string.adding;
	public static final int fixed_site_id_header = R.string.fixed_site_id_header;
	public static final int message_no_network = R.string.message_no_network;
	public static final int no_data = R.string.no_data;
	public static final int opds_login_title = R.string.opds_login_title;
	public static final int opds_no_book = R.string.opds_no_book;
}
