/*
 * Turns a keyword typed on the channel search page into a results page for the current channel.
 * doSearch GBK-encodes the keyword and picks a target by channel. For chapters and theses the
 * keyword is formatted into a channel URL; for the other channels it is passed on as is. It then
 * starts the matching activity and logs the action. getSearchHint picks the input hint with the
 * same channel test.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;

import com.gartetor.helper.ActionLogger;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.StringRes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 频道搜索页
 * 
 */
public class SearchChannelActivity extends SearchBaseActivity {
	@Override
	public void doSearch(String keyword) {
		super.doSearch(keyword);
		
		// If GBK is unsupported, this stays null and null is what gets passed on.
		String encodedKeyword = null;
		try {
			encodedKeyword = URLEncoder.encode(keyword, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Chapter, book, newspaper and thesis go through startWithPath, which receives a URL built
		// from the keyword or the encoded keyword itself; a channel not listed here starts
		// nothing.
		if (channel == CHANNEL_SECOND) {
			// 搜章节
			Intent qwSearchIntent = new Intent(this, SearchChapterActivity.class);
			qwSearchIntent.putExtra("channel", channel);
			String qwSearchPath = String.format(ApiUrls.qwSearchUrl, encodedKeyword);
			startWithPath(qwSearchIntent, qwSearchPath);
			
			ActionLogger.searchChapter(this);
		} else if (channel == CHANNEL_FIRST) {
			// 搜图书
			Intent bookSearchIntent = new Intent(this, SearchBookActivity.class);
			bookSearchIntent.putExtra("channel", channel);
			startWithPath(bookSearchIntent, encodedKeyword);
			
			ActionLogger.searchBook(this);
		} else if (channel == CHANNEL_THIRD) {
			// 搜期刊
			Intent journalSearchIntent = new Intent(this, SearchJournalActivity.class);
			journalSearchIntent.putExtra("channel", channel);
			journalSearchIntent.putExtra("searchPath", encodedKeyword);
			journalSearchIntent.putExtra("type", 0);
			startActivity(journalSearchIntent);
			finishWithResult(true);
			
			ActionLogger.searchJournal(this);
		} else if (channel == CHANNEL_FOURTH) {
			// 搜报纸
			Intent newspaperSearchIntent = new Intent(this, SearchNewspaperActivity.class);
			newspaperSearchIntent.putExtra("channel", channel);
			startWithPath(newspaperSearchIntent, encodedKeyword);
			
			ActionLogger.searchNewspaper(this);
		} else if (channel == CHANNEL_SIXTH) {
			//搜论文
			Intent thesisSearchIntent = new Intent(this, SearchThesisActivity.class);
			thesisSearchIntent.putExtra("channel", channel);
			// The thesis URL template takes the encoded keyword as its single argument, like the
			// chapter template above.
			String thesisSearchPath = String.format(ApiUrls.thesisSearchUrl, encodedKeyword);
			startWithPath(thesisSearchIntent, thesisSearchPath);

			ActionLogger.searchDissertation(this);
		} else if (channel == CHANNEL_FIFTH) {
			//搜视频
			Intent videoSearchIntent = new Intent(this, SearchVideoActivity.class);
			videoSearchIntent.putExtra("channel", channel);
			videoSearchIntent.putExtra("keywords", encodedKeyword);
			startActivity(videoSearchIntent);
			finishWithResult(true);
			
			ActionLogger.searchVideo(this);
		}
	}
	
	@Override
	protected String getSearchHint() {
		// Only the six listed channels set a hint id; for any other channel hintId stays 0, which
		// is not a valid string resource id for getString.
		int hintId = 0;
		if (channel == CHANNEL_SECOND) {
			hintId = StringRes.please_input_chapter_keyword;
		} else if (channel == CHANNEL_FIRST) {
			hintId = StringRes.please_input_book_keyword;
		} else if (channel == CHANNEL_THIRD) {
			hintId = StringRes.please_input_journal_keyword; 
		} else if (channel == CHANNEL_FOURTH) {
			hintId = StringRes.please_input_newspaper_keyword; 
		} else if (channel == CHANNEL_FIFTH) {
			hintId = StringRes.please_input_video_keyword;
		} else if (channel == CHANNEL_SIXTH) {
			hintId = StringRes.please_input_thesis_keyword;
		}
		return getString(hintId);
	}
}
