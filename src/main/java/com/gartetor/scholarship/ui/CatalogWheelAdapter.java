/*
 * Feeds a wheel widget from a list of catalog entries, showing each entry's getName text. The list
 * is kept by reference, so later changes to it change both the count and the items shown.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.widget.WheelAdapter;

import java.util.List;

/**
 * Wheel adapter showing the names of a journal's catalog entries (its years), in list order.
 */
public class CatalogWheelAdapter implements WheelAdapter {

	private List<JourCatalogInfo> catalogs;
	/**
	 * Returned exactly as given to the constructor; it is not worked out from the names in the
	 * list.
	 */
	private int maximumLength;

	public CatalogWheelAdapter(List<JourCatalogInfo> catalogs, int maximumLength) {
		this.catalogs = catalogs;
		this.maximumLength = maximumLength;
	}

	/**
	 * Null for an index outside the list.
	 */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < catalogs.size()) {
			return catalogs.get(index).getName();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return catalogs.size();
	}

	@Override
	public int getMaximumLength() {
		return maximumLength;
	}
}
