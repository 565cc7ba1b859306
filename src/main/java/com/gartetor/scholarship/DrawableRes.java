/*
 * Holds the drawable ids the scholarship module uses, each copied from the R.drawable field of the
 * same name when the class is first initialized. Module code can refer to these constants instead
 * of R. The right-hand side must name the drawable resource exactly, or compilation fails here.
 * The constant's own name could differ from the resource name without breaking anything. No
 * methods or state exist beyond these copied ints.
 */
package com.gartetor.scholarship;

import com.gartetor.R;

/**
 * Drawable resource ids, taken from R.
 */
public final class DrawableRes {
	/**
	 * Each constant has the same value as its R field, so comparing a view's stored id with one of
	 * these gives the same result as comparing with R directly.
	 */
	public static final int audio_pause = R.drawable.audio_pause;
	public static final int audio_start = R.drawable.audio_start;
	public static final int book_cover_bg = R.drawable.book_cover_bg;
	public static final int book_loading_cover = R.drawable.book_loading_cover;
	public static final int group_indicator_down = R.drawable.group_indicator_down;
	public static final int group_indicator_up = R.drawable.group_indicator_up;
	public static final int guide_dot_black = R.drawable.guide_dot_black;
	public static final int guide_dot_white = R.drawable.guide_dot_white;
	public static final int iv_favorite_chapter = R.drawable.iv_favorite_chapter;
	public static final int iv_favorite_jour = R.drawable.iv_favorite_jour;
	public static final int iv_favorite_np = R.drawable.iv_favorite_np;
	public static final int iv_favorite_thesis = R.drawable.iv_favorite_thesis;
	public static final int newspaper_cover_content = R.drawable.newspaper_cover_content;
	public static final int opds_book_loading_cover = R.drawable.opds_book_loading_cover;
	public static final int rss_collected = R.drawable.rss_collected;
	public static final int rss_uncollected = R.drawable.rss_uncollected;
	public static final int video_cover_bg = R.drawable.video_cover_bg;
	public static final int video_loading_cover = R.drawable.video_loading_cover;
	public static final int video_view_pause = R.drawable.video_view_pause;
	public static final int video_view_play = R.drawable.video_view_play;
}
