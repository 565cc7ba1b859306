/*
 * Copies drawable ids from com.gartetor.R into constants of com.res. Each field equals the R field
 * of the same name, so the two can be used interchangeably. Adding a constant here needs the
 * resource to exist, or the class does not compile.
 */
package com.res;

import com.gartetor.R;

/**
 * Drawable resource ids, taken from R.
 */
public final class Drawables {
	/**
	 * These are resource ids, not images; they need a Context or Resources to load.
	 */
	public static final int audio_add = R.drawable.audio_add;
	public static final int audio_cover_default = R.drawable.audio_cover_default;
	public static final int audio_cover_loading = R.drawable.audio_cover_loading;
	public static final int audio_cover_playing = R.drawable.audio_cover_playing;
	public static final int best_libs_img_default_bg_xml = R.drawable.best_libs_img_default_bg_xml;
	public static final int book_cover_bg = R.drawable.book_cover_bg;
	public static final int channel_btn_add = R.drawable.channel_btn_add;
	public static final int channel_default_icon = R.drawable.channel_default_icon;
	public static final int np_add = R.drawable.np_add;
	public static final int np_cover_bg = R.drawable.np_cover_bg;
	public static final int np_cover_default = R.drawable.np_cover_default;
	public static final int np_loading_cover = R.drawable.np_loading_cover;
	public static final int opds_book_loading_cover = R.drawable.opds_book_loading_cover;
	public static final int rss_default_bg = R.drawable.rss_default_bg;
	public static final int rss_offline_downloading = R.drawable.rss_offline_downloading;
	public static final int rss_offline_downloading_done = R.drawable.rss_offline_downloading_done;
	public static final int selector_blue_4opencourse = R.drawable.selector_blue_4opencourse;
	public static final int video_add = R.drawable.video_add;
	public static final int video_cover_bg = R.drawable.video_cover_bg;
	public static final int video_cover_default = R.drawable.video_cover_default;
	public static final int video_loading_cover = R.drawable.video_loading_cover;
}
