package com.res;

import com.gartetor.R;

/**
 * Layout resource ids, taken from R.
 */
public final class Layouts {
	/**
	 * Layout ids from com.gartetor.R, each equal to the R field of the same name; pass them to
	 * setContentView or a LayoutInflater.
	 */
	public static final int audio = R.layout.audio;
	public static final int bookshelf = R.layout.bookshelf;
	public static final int fragment_list_np_expandable = R.layout.fragment_list_np_expandable;
	public static final int fragment_new_navigation = R.layout.fragment_new_navigation;
	public static final int image_detail_fragment = R.layout.image_detail_fragment;
	public static final int newhand_navigation_fragment_image = R.layout.newhand_navigation_fragment_image;
	public static final int newspaper = R.layout.newspaper;
	public static final int rss_cata_list_item = R.layout.rss_cata_list_item;
	public static final int video = R.layout.video;
}
