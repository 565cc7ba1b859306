/*
 * Describes the calls the host implements for the module. FavoriteManager passes each of its calls
 * straight to one of these methods.
 */
package com.gartetor.scholarship;

import com.gartetor.document.RssFavoriteInfo;

/**
 * What the host application gives the scholarship module: the signed-in user, the favourites
 * store and the record store.
 */
public interface FavoriteDelegate {

	public String getUserName();

	public int getSchoolId();

	public void addFavorite(RssFavoriteInfo info);

	public void removeFavorite(RssFavoriteInfo info);

	public boolean isFavorite(String id);

	/**
	 * FavoriteManager.addDownloadRecord fills these in order with the unit id, dx number, ssid and
	 * d key.
	 */
	public void saveRecord(int type, String shortName, int numItems, String location);
}
