/*
 * A caller calls setUrl, open and load in turn; OpdsFeed's load(link) does so and skips load when
 * open gives null.
 */
package com.gartetor.helper;

import com.elnoren.util.CatalogEntry;

import java.io.InputStream;
import java.util.List;

/**
 * Reads one catalogue page: open fetches the page at a URL, load parses it, and getEntries gives
 * its entries. getCatalog is null until a page has been loaded.
 */
public interface CatalogReader {

	void setUrl(String url);

	InputStream open(String url);

	Object getCatalog();

	void load(InputStream in, boolean firstPage);

	List<CatalogEntry> getEntries();
}
