/*
 * Looks up a book's cover image address in the background. The book id passed to execute is
 * resolved through bookStore to the cached title, author and publisher, which fill the search URL.
 * The parsed detail entries then yield a cover address, which deliverResult passes once to the
 * listener. setBookStore must be called before execution, or the result is null.
 */
package com.gartetor.logic;

import com.elnoren.core.util.StringUtil;
import com.gartetor.database.BookCacheDao;
import com.gartetor.document.BookCacheInfo;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取图书封面地址
 * 
 */
public class BookCoverTask extends BackgroundTask {

	private TaskListener listener;
	private BookCacheDao bookStore;

	public BookCoverTask() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchCoverUrl((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

	/**
	 * 读取图书封面图片地址
	 */
	protected String fetchCoverUrl(String... params) {

		// Only the first parameter is read; a null or empty id, or a missing bookStore, leads
		// straight to null.
		String bookId = params[0];
		if (bookId != null && !bookId.equals("") && bookStore != null) {
			String cover = null;
			BookCacheInfo bookCachedInfo = bookStore.getBookInfo(bookId);
			if (bookCachedInfo == null) {
				return null;
			}
			String url = String.format(
					com.gartetor.ApiUrls.searchBookUrl,
					bookCachedInfo.getTitle(), bookCachedInfo.getAuthor(),
					bookCachedInfo.getPublisher());

			List<BookDetailUrlInfo> urlList = new ArrayList<BookDetailUrlInfo>();
			// The parser fills urlList and also returns a cover string; that string is used only
			// when the list comes back empty.
			cover = JsonResponseParser.parseBookDetailUrl(url, urlList);

			// With entries present, only the first is examined. A non-empty download URL is used
			// only if it starts with the downloadByUrlUrl prefix; otherwise null is returned
			// without trying the read URL, which is consulted only when the download URL is empty.
			if (urlList.size() > 0) {
				BookDetailUrlInfo urlInfo = urlList.get(0);
				if (urlInfo != null) {
					String coverUrl = urlInfo.getDownloadUrl();
					if (!StringUtil.isEmpty(coverUrl)) {
						if (coverUrl.startsWith(com.gartetor.scholarship.ApiUrls.downloadByUrlUrl)) {
							// Stripping the prefix leaves the wrapped address, whose coverurl
							// value encodeCoverUrl then escapes.
							String realUrl = coverUrl.replace(com.gartetor.scholarship.ApiUrls.downloadByUrlUrl, "");
							return encodeCoverUrl(realUrl);
						}
					} else {
						String readCoverUrl = urlInfo.getReadUrl();
						if (!StringUtil.isEmpty(readCoverUrl)
								&& readCoverUrl
										.startsWith(com.gartetor.scholarship.ApiUrls.readByUrlUrl)) {
							String realCoverUrl = readCoverUrl.replace(com.gartetor.scholarship.ApiUrls.readByUrlUrl, "");
							return encodeCoverUrl(realCoverUrl);
						}

					}
				}
			} else if(cover != null) {
				return cover;
			}

		}
		return null;
	}

	protected String encodeCoverUrl(String url) {
		// 9 is the length of "coverurl=", so u1 keeps everything through the equals sign and u2
		// holds the value after it. For example, "x?coverurl=a/b" splits into "x?coverurl=" and
		// "a/b" and becomes "x?coverurl=a%2Fb" with GB2312 escaping. The last occurrence is used;
		// without one the URL is returned unchanged.
		int index = url.lastIndexOf("coverurl=");
		if (index != -1) {
			int len = url.length();
			String u1 = url.substring(0, index + 9);
			String u2 = url.substring(index + 9, len);
			StringBuffer newUrl = new StringBuffer(u1);
			String encode = null;
			try {
				encode = URLEncoder.encode(u2, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			newUrl.append(encode);
			return newUrl.toString();
		}

		return url;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * 将任务执行的结果通知给注册的监听器
	 */
	protected void deliverResult(String result) {
		super.onPostExecute(result);

		// The listener is cleared after notifying, so each task reports at most once.
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

	public void setBookStore(BookCacheDao bookStore) {
		this.bookStore = bookStore;
	}

}
