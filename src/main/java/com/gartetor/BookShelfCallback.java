/*
 * Gives the bookshelf its app-specific actions. It runs a BookCoverTask for a book, copies saved
 * OPDS credentials into Config when a URL's host matches, reads the library name and type from
 * UserPrefs, and opens the OPDS library list.
 */
package com.gartetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.bookshelf.BookShelfDelegate;
import com.elnoren.other.config.Config;
import com.elnoren.other.document.Book;
import com.gartetor.task.AsyncCallback;
import com.gartetor.database.BookCacheDao;
import com.gartetor.database.OpdsLoginDao;
import com.gartetor.document.OpdsLoginInfo;
import com.gartetor.helper.Logger;
import com.gartetor.logic.BookCoverTask;
import com.gartetor.opds.OpdsLibrariesActivity;
import com.gartetor.school.UserPrefs;
import com.google.zxing.client.android.AnimRes;

import java.util.List;
import java.util.Locale;

public class BookShelfCallback implements BookShelfDelegate {

	private final static String TAG = BookShelfDelegate.class.getSimpleName();

	@Override
	public void downloadBook(Context context, Book book, AsyncCallback listener) {
		// The task reports to listener and stores through the BookCacheDao singleton. It receives
		// the ssid as a string.
		BookCoverTask task = new BookCoverTask();
		task.setListener(listener);
		task.setBookStore(BookCacheDao.getInstance(context));
		task.execute(String.valueOf(book.getSsid()));
	}

	@Override
	public void onBookAdded(int totalCount) {
	}

	@Override
	public void applyLoginForUrl(Context context, String url) {
		Logger.log(TAG, "" + url);
		OpdsLoginDao libOpdsDao = OpdsLoginDao.getInstance(context);
		// Every saved entry is tested. When several match, the last one in getAll order sets the
		// credentials; with no match, Config keeps its previous values.
		List<OpdsLoginInfo> infos = libOpdsDao.getAll();
		for (OpdsLoginInfo info : infos) {
			String saved = info.getUrl();
			// A saved value without a scheme parses to no host, so the raw string is used as the
			// host.
			String savedHost = Uri.parse(saved).getHost();
			if (savedHost == null) {
				savedHost = saved;
			}
			// A host with two or more dots is matched by the suffix from its first dot, so a saved
			// a.b.c accepts any URL host ending in .b.c. A host with fewer dots must equal the
			// URL's host, ignoring case.
			int index = savedHost.indexOf(".");
			boolean matches = index >= 0 && savedHost.indexOf(".", index + 1) >= 0
					? hostMatches(url, savedHost.substring(index))
					: url != null && savedHost.equalsIgnoreCase(Uri.parse(url).getHost());
			if (matches) {
				Config.opdsUsername = info.getUsername();
				Config.opdsPassword = info.getPassword();
			}
		}

	}

	/**
	 * Compares in lower case under Locale.US, so the result does not depend on the device locale.
	 * If the host alone does not end with the suffix, host:port is tried when the URL has an
	 * explicit port.
	 */
	private static boolean hostMatches(String url, String suffix) {
		if (url == null || suffix == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String domain = suffix.toLowerCase(Locale.US);
		if (host.endsWith(domain)) {
			return true;
		}
		int port = uri.getPort();
		return port != -1 && (host + ":" + port).endsWith(domain);
	}

	@Override
	public String getLibraryName(Context context) {
		return UserPrefs.getUsername(context);
	}

	@Override
	public int getLibraryType(Context context) {
		// The library type returned is the school id stored in UserPrefs.
		int schoolId = UserPrefs.getSchoolId(context);
		return schoolId;
	}

	@Override
	public void openLibraries(Context context) {
		Intent intent = new Intent(context, OpdsLibrariesActivity.class);
		// context must be an Activity, because it is cast to one to set the slide-in transition.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(AnimRes.slide_in_bottom,
				AnimRes.hold);
	}

}
