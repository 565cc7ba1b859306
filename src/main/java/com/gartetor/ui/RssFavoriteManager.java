/*
 * Favorite storage for the current user: the user name from UserPrefs selects the FavoriteDao, so
 * each user's favorites stay separate. Adds and removes run through FavoriteSaveTask, whose
 * callbacks stamp the favorite-modified time on success, while existence checks and record inserts
 * run on the calling thread.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.database.FavoriteDao;
import com.gartetor.database.RecordDao;
import com.gartetor.document.RecordInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.logic.FavoriteSaveTask;
import com.gartetor.scholarship.FavoriteDelegate;
import com.gartetor.school.UserPrefs;

public class RssFavoriteManager implements FavoriteDelegate {

	Context context;

	public RssFavoriteManager(Context context) {
		this.context = context;
	}

	@Override
	public String getUserName() {
		return UserPrefs.getUsername(context.getApplicationContext());
	}

	@Override
	public int getSchoolId() {
		return UserPrefs.getSchoolId(context.getApplicationContext());
	}

	@Override
	public void addFavorite(RssFavoriteInfo favoriteTask) {
		FavoriteDao favoriteDao = FavoriteDao.getInstance(context, getUserName());
		// true marks an add and false a removal; that flag and the callback are the only
		// differences from removeFavorite.
		FavoriteSaveTask task = new FavoriteSaveTask(favoriteDao, true);
		task.setListener(new AddFavoriteCallback(this));
		task.execute(new RssFavoriteInfo[] { favoriteTask });
	}

	@Override
	public void removeFavorite(RssFavoriteInfo favoriteTask) {
		FavoriteDao favoriteDao = FavoriteDao.getInstance(context, getUserName());
		FavoriteSaveTask task = new FavoriteSaveTask(favoriteDao, false);
		task.setListener(new RemoveFavoriteCallback(this));
		task.execute(new RssFavoriteInfo[] { favoriteTask });
	}

	@Override
	public boolean isFavorite(String id) {
		// Unlike add and remove, this query runs synchronously on the calling thread.
		FavoriteDao favoriteDao = FavoriteDao.getInstance(context, getUserName());
		return favoriteDao.exists(id);
	}

	@Override
	public void saveRecord(int type, String shortName, int numItems, String location) {
		RecordDao dao = RecordDao.getInstance(context.getApplicationContext());
		RecordInfo record = new RecordInfo();
		record.setShortName(shortName);
		// Count and type are stored as decimal text, e.g. 12 becomes "12".
		record.setNumItems(String.valueOf(numItems));
		record.setType(String.valueOf(type));
		record.setLocation(location);
		dao.insert(record);
	}
}
