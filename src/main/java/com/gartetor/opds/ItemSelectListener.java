/*
 * Receives the catalog entry chosen through a row's download icon.
 */
package com.gartetor.opds;

interface ItemSelectListener {
	void onSelect(com.elnoren.util.CatalogEntry item);
}
