/*
 * Opens the micro video grid on the most-downloaded list by handing that list's URL to the shared
 * UrlPageFragment setup.
 */
package com.gartetor.content.page;

import com.gartetor.ApiUrls;

/**
 * First page of the micro video tabs: the micro videos most downloaded.
 */
public class StartPageFragment extends UrlPageFragment {

	public static StartPageFragment newInstance() {
		return withUrl(new StartPageFragment(), ApiUrls.microVideosByDownloadUrl);
	}
}
