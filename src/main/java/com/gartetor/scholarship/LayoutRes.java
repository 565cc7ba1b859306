/*
 * Holds the layout ids of the scholarship module, each copied from the R.layout field named on its
 * right when the class is first initialized. Module code can refer to these constants instead of
 * R. The right-hand side must name the layout resource file exactly, spelling included, or
 * compilation fails here. The constant's own name could differ from it without breaking anything.
 * Renaming a layout file therefore means changing only the R reference on that line.
 */
package com.gartetor.scholarship;

import com.gartetor.R;

/**
 * Layout resource ids, taken from R.
 */
public final class LayoutRes {
	public static final int audio_play = R.layout.audio_play;
	/**
	 * Layouts named for the book detail screen; book_detail_collected comes with its own group
	 * item and child item rows.
	 */
	public static final int book_detail = R.layout.book_detail;
	public static final int book_detail_collected = R.layout.book_detail_collected;
	public static final int book_detail_collected_child_item = R.layout.book_detail_collected_child_item;
	public static final int book_detail_collected_group_item = R.layout.book_detail_collected_group_item;
	public static final int book_detail_transfer = R.layout.book_detail_transfer;
	/**
	 * Layouts named for the book review screen: the screen itself, its list row, the row's header
	 * view and book_review_no_infor.
	 */
	public static final int book_review = R.layout.book_review;
	public static final int book_review_list_item = R.layout.book_review_list_item;
	public static final int book_review_list_item_header_view = R.layout.book_review_list_item_header_view;
	public static final int book_review_no_infor = R.layout.book_review_no_infor;
	public static final int channel_category = R.layout.channel_category;
	public static final int fragment_clear_histroy = R.layout.fragment_clear_histroy;
	public static final int hotbook_page_item = R.layout.hotbook_page_item;
	public static final int jour_catalog = R.layout.jour_catalog;
	public static final int jour_content_head = R.layout.jour_content_head;
	public static final int jouranl_detail = R.layout.jouranl_detail;
	public static final int list_item_only_text = R.layout.list_item_only_text;
	public static final int listview_footer_more = R.layout.listview_footer_more;
	public static final int loading_path = R.layout.loading_path;
	public static final int magezine_qihao_item = R.layout.magezine_qihao_item;
	public static final int newspaper_webview = R.layout.newspaper_webview;
	public static final int np_calendar = R.layout.np_calendar;
	public static final int resource_channel_new = R.layout.resource_channel_new;
	public static final int resources_channel_list_item = R.layout.resources_channel_list_item;
	/**
	 * Layouts named for the search screens: the book list, channel views, filter view, history
	 * keyword row, and the results screen with its headers and its book and journal rows.
	 */
	public static final int search_book_list = R.layout.search_book_list;
	public static final int search_channel = R.layout.search_channel;
	public static final int search_channel_resource = R.layout.search_channel_resource;
	public static final int search_filter_view = R.layout.search_filter_view;
	public static final int search_history_keyword_item = R.layout.search_history_keyword_item;
	public static final int search_results = R.layout.search_results;
	public static final int search_results_book_list_item = R.layout.search_results_book_list_item;
	public static final int search_results_hitcount_header_view = R.layout.search_results_hitcount_header_view;
	public static final int search_results_journal_list_item = R.layout.search_results_journal_list_item;
	public static final int search_results_top_header_view = R.layout.search_results_top_header_view;
	public static final int spinner_item = R.layout.spinner_item;
	public static final int video_search_result_list_item = R.layout.video_search_result_list_item;
}
