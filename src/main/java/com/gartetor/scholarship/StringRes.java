/*
 * Holds the string ids of the scholarship module, each copied from the R.string field of the same
 * name when the class is first initialized. Module code can refer to these constants instead of R.
 * A removed or renamed string resource makes compilation fail here rather than where the text is
 * shown.
 */
package com.gartetor.scholarship;

import com.gartetor.R;

/**
 * String resource ids, taken from R.
 */
public final class StringRes {
	public static final int already_add_to_bookshelf = R.string.already_add_to_bookshelf;
	public static final int book_review_num_limit = R.string.book_review_num_limit;
	public static final int goto_bookshelf = R.string.goto_bookshelf;
	public static final int i_know = R.string.i_know;
	public static final int message_add_to_favorite = R.string.message_add_to_favorite;
	public static final int message_remove_from_favorite = R.string.message_remove_from_favorite;
	public static final int no = R.string.no;
	/**
	 * One keyword hint string per search kind, named for book, chapter, journal, newspaper, thesis
	 * and video. These are the same six kinds ScholarshipConfig counts as channels.
	 */
	public static final int please_input_book_keyword = R.string.please_input_book_keyword;
	public static final int please_input_chapter_keyword = R.string.please_input_chapter_keyword;
	public static final int please_input_journal_keyword = R.string.please_input_journal_keyword;
	public static final int please_input_newspaper_keyword = R.string.please_input_newspaper_keyword;
	public static final int please_input_thesis_keyword = R.string.please_input_thesis_keyword;
	public static final int please_input_video_keyword = R.string.please_input_video_keyword;
	public static final int prompt = R.string.prompt;
	public static final int resources_version = R.string.resources_version;
	public static final int search_result_count = R.string.search_result_count;
	public static final int sure_to_transfer = R.string.sure_to_transfer;
	public static final int transfer_message = R.string.transfer_message;
	public static final int transmit_pagenum_notice = R.string.transmit_pagenum_notice;
	public static final int yes = R.string.yes;
}
