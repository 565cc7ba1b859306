/*
 * Holds the state of one page on the OPDS site screen: its views, list adapters, two catalog load
 * tasks, a page number and two flags.
 */
package com.gartetor.opds;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.logic.CatalogLoadTask;

class CatalogViews {
	final OpdsSiteActivity activity;
	ListView listView;
	ProgressBar progressBar;
	TextView titleView;
	RelativeLayout container;
	ImageView coverView;
	OpdsCatalogAdapter adapter;
	OpdsLibraryAdapter libraryAdapter;
	CatalogLoadTask store;
	CatalogLoadTask libraryStore;
	Button actionButton;
	int page;

	com.elnoren.util.ResourceFilter pathInfo;
	/**
	 * The path checker posts no result message for a page while this is true.
	 */
	boolean stopped;
	/**
	 * LibraryLoadTask clears this once a loaded feed supplies an icon.
	 */
	boolean needsRefresh;

	CatalogViews(OpdsSiteActivity activity) {
		this.activity = activity;
		stopped = false;
		needsRefresh = false;
	}
}
