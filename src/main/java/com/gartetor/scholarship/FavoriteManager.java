/*
 * Process-wide singleton that forwards every user and favourite call to one FavoriteDelegate,
 * adding no state or checks of its own. getInstance creates it lazily, setHandler installs the
 * delegate, and every other method reads that field. A later setHandler call replaces the delegate
 * for all callers at once.
 */
package com.gartetor.scholarship;

import com.gartetor.document.RssFavoriteInfo;

/**
 * Single access point of the scholarship screens to the user and the favourites. Everything is
 * passed on to the delegate the host application sets with setHandler, which must happen before
 * a scholarship screen uses it.
 */
public class FavoriteManager {

	private static FavoriteManager instance;

	private FavoriteDelegate handler;

	private FavoriteManager() {
	}

	/**
	 * Synchronized so two threads calling first at the same time still get one instance.
	 */
	public static synchronized FavoriteManager getInstance() {
		if (instance == null) {
			instance = new FavoriteManager();
		}
		return instance;
	}

	/**
	 * Until this runs, handler is null, so every other method here throws NullPointerException.
	 */
	public void setHandler(FavoriteDelegate handler) {
		this.handler = handler;
	}

	public String getUserName() {
		return handler.getUserName();
	}

	/**
	 * The unit the services know the library by, which is the user's school id.
	 */
	public int getUnitId() {
		return handler.getSchoolId();
	}

	public boolean isFavorite(String id) {
		return handler.isFavorite(id);
	}

	public void addFavorite(RssFavoriteInfo info) {
		handler.addFavorite(info);
	}

	public void removeFavorite(RssFavoriteInfo info) {
		handler.removeFavorite(info);
	}

	/**
	 * Records a started book download: the unit, the book's dx number, its ssid and its d key.
	 */
	public void addDownloadRecord(int unitId, String dxNumber, int ssid, String dKey) {
		// The four values are passed positionally into saveRecord's type, shortName, numItems and
		// location parameters.
		handler.saveRecord(unitId, dxNumber, ssid, dKey);
	}
}
