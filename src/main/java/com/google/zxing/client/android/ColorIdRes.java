/*
 * Holds fixed int constants, one per named color-related entry, in a final class with no other
 * members.
 */
package com.google.zxing.client.android;

/**
 * All fields are static final literals, so javac inlines them into each class that uses them.
 * After changing a value, every user must be recompiled or it keeps the old number.
 */
public final class ColorIdRes {
	public static final int contents_text = 2131230720;
	
	public static final int transparent = 2131230739;
	
	public static final int white = 2131230722;
	
	/**
	 * Declaration order does not follow numeric order, so no value can be derived from a
	 * neighbour; each literal stands on its own.
	 */
	public static final int encode_view = 2131230721;

	
	public static final int result_view = 2131230730;
	
	public static final int light_blue = 2131230743;

	public static final int dark_blue = 2131230744;

	public static final int dark_gray = 2131230745;

	public static final int more_dark_gray = 2131230746;

	public static final int help_button_view = 2131230723;

	public static final int help_view = 2131230724;

	public static final int possible_result_points = 2131230725;

	public static final int result_image_border = 2131230726;

	public static final int result_minor_text = 2131230727;

	public static final int result_points = 2131230728;

	public static final int result_text = 2131230729;

	public static final int sbc_header_text = 2131230731;

	public static final int sbc_header_view = 2131230732;

	public static final int sbc_layout_view = 2131230734;

	public static final int sbc_list_item = 2131230733;

	public static final int sbc_page_number_text = 2131230735;

	public static final int sbc_snippet_text = 2131230736;

	public static final int share_text = 2131230737;

	public static final int status_text = 2131230738;

	public static final int viewfinder_frame = 2131230740;

	public static final int viewfinder_laser = 2131230741;

	public static final int viewfinder_mask = 2131230742;
	
	
}
