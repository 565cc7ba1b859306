/*
 * Forwards an entry chosen through a row's download icon to the site activity's downloadBook.
 */
package com.gartetor.opds;

class ItemSelectDelegate implements ItemSelectListener {
	final OpdsSiteActivity activity;

	ItemSelectDelegate(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(com.elnoren.util.CatalogEntry item) {
		activity.downloadBook(item);
	}
}
