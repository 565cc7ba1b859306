/*
 * Reuses the course grid for keyword search by always building the search URL, whatever mode the
 * base class is in.
 */
package com.gartetor.content.search;

import com.gartetor.ApiUrls;
import com.gartetor.course.download.CourseListFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The open courses found for a keyword, page by page.
 */
public class SearchResultFragment extends CourseListFragment {

	public static SearchResultFragment newInstance(String keyword, int page) {
		return withKey(new SearchResultFragment(), keyword, page);
	}

	/**
	 * Lists the courses found for another keyword from the given page on.
	 */
	public void search(String keyword, int page) {
		load(keyword, page);
	}

	@Override
	protected String getUrl(String keyword, int page) {
		// URLEncoder turns "open data" into "open+data"; if UTF-8 were unsupported, the keyword
		// would go in unencoded.
		String encoded;
		try {
			encoded = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encoded = keyword;
		}
		return String.format(ApiUrls.searchVideosUrl, encoded, page, PAGE_SIZE);
	}
}
