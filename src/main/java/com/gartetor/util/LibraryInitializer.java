/*
 * Seeds the OPDS source store with each built-in source that is missing. Each entry is looked up
 * by a key derived from its URL and inserted only if that key is absent. Repeated calls therefore
 * add nothing new.
 */
package com.gartetor.util;

import android.content.Context;

import com.elnoren.util.KeyUtil;
import com.gartetor.dao.OpdsLibraryDao;
import com.gartetor.document.OpdsLibraryInfo;

/**
 * Puts the built-in OPDS sources into the user's list of sources when they are missing. They are
 * the ones OpdsLibrariesActivity keeps from being edited or deleted.
 */
public class LibraryInitializer {

	/**
	 * Each row holds a display name followed by the catalog URL.
	 */
	private static final String[][] BUILT_IN = {
			{ "书仓", "http://www.shucang.org/s" },
			{ "电子书库", "http://epub.books.example/lucicat.php" },
			{ "电子书订阅", "http://epubrss.books.example/lucicat.php" } };

	public static void fakeInit(Context context, OpdsLibraryDao libraryStore) {
		for (String[] source : BUILT_IN) {
			// The key comes from the URL alone, so a source whose name has changed still counts as
			// present.
			String key = KeyUtil.keyOf(source[1]);
			if (!libraryStore.exists(key)) {
				OpdsLibraryInfo library = new OpdsLibraryInfo();
				library.setName(source[0]);
				library.setSummary("");
				library.setUrl(source[1]);
				library.setKey(key);
				libraryStore.insert(library);
			}
		}
	}
}
