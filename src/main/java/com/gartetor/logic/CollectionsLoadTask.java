/*
 * Loads the user's collections of one type from CollectionDao and publishes each to a
 * TaskListener, then makes a one-time copy of site cover images. Type 5 is the bookshelf view. It
 * first deletes fixed sites, makes sure a bookshelf entry exists and is saved, and then publishes
 * only entries whose subscribe count is 0, 5, 10 or 15. Call setCollectionsStore before execution.
 * onPostExecute clears the context, so each instance runs once.
 */
package com.gartetor.logic;

import android.content.Context;

import com.elnoren.core.util.StringUtil;
import com.elnoren.reader.note.FileUtil;
import com.gartetor.R;
import com.gartetor.database.AppSettings;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.image.path.CachePaths;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionsLoadTask extends
		BackgroundTask<String, RssCollectionsInfo, Void> {

	private static final String TAG = CollectionsLoadTask.class.getSimpleName();
	private TaskListener listener;
	private Context context;
	private boolean cancelled = false;
	private CollectionDao collectionsStore;

	public CollectionsLoadTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((RssCollectionsInfo[]) values);
	}

	@Override
	protected Void doInBackground(String... params) {
		String typeString = params[0];
		// A null or empty type string means 5. Any other text must parse as an integer, or
		// Integer.valueOf throws NumberFormatException.
		int type = StringUtil.isEmpty(typeString) ? 5
				: Integer.valueOf(typeString);

		String owner = UserPrefs.getUsername(context);
		int schoolId = UserPrefs.getSchoolId(context);

		List<RssCollectionsInfo> collections = null;

		if (type == 5) {			
			collectionsStore.deleteFixedSites();
			
			// An empty username or guest reads the guest collections for the school. Any other
			// name reads that owner's collections.
			if (owner.equals("") || owner.equals("guest")) {
				collections = collectionsStore.getGuestCollections(schoolId);
			} else {
				collections = collectionsStore.getBySchoolAndOwner(schoolId,
						owner);
			}

			// When nothing is stored, the result is a fresh list holding only the bookshelf entry.
			// Otherwise the existing list gets a bookshelf entry added if it lacks one.
			if (collections == null || collections.size() == 0) {
				collections = createBookshelfList(schoolId, owner);
			} else {
				ensureBookshelf(schoolId, owner, collections);
			}
		} else {

			if (owner.equals("") || owner.equals("guest")) {
				collections = collectionsStore.getGuestCollectionsByTypes(
						new int[] { type }, schoolId);
			} else {
				collections = collectionsStore.getByTypesAndSchool(
						new int[] { type }, schoolId, owner);
			}
		}

		if (collections != null) {
			for (RssCollectionsInfo collection : collections) {
				if (isCancelled()) {
					break;
				}

				// This filter applies only to type 5. The bookshelf entry carries 15, so it always
				// passes.
				if (type == 5 && collection.getSubscribeCount() != 15 && collection.getSubscribeCount() != 0
						&& collection.getSubscribeCount() != 5 && collection.getSubscribeCount() != 10) {
					continue;
				}
				publishProgress(collection);
			}

			collections.clear();
		}
		
		backUpAllSiteCovers();

		return null;
	}

	private void backUpAllSiteCovers() {
		// The AppSettings flag makes the backup run at most once. The flag is set only after
		// getAll returns a list, so a null result leads to a retry on the next run.
		if (AppSettings.isCoverBackedUp(context)) {
			return;
		}
		
		List<RssCollectionsInfo> collections = collectionsStore.getAll();
		Logger.info(TAG, "backUpAllSiteCover start");		
		if (collections != null) {
			for (RssCollectionsInfo collection : collections) {
				backUpSiteCover(collection);
			}
		} else {
			Logger.info(TAG, "backUpAllSiteCover failed, collections is null");
			return;
		}
		
		Logger.info(TAG, "backUpAllSiteCover finish");
		AppSettings.markCoverBackedUp(context);
	}
	
	/**
	 * Copies the cached image of a site to its cover path, using the collection name as the site
	 * id. The copy does not happen for a null id, an id starting with fixed_site_id, an existing
	 * cover file or a missing image. The method is static, so it needs no task instance.
	 */
	public static void backUpSiteCover(RssCollectionsInfo collection) {
		String siteId = collection.getName();
		
		// 固定页
		if (siteId == null || siteId.startsWith("fixed_site_id")) {
			Logger.info(TAG, "fixed site or siteid null, do not backup");
			return;
		}
		
		File toFile = new File(CachePaths.coverFile(collection.getName()));
		if (toFile.exists()) {
			Logger.info(TAG, "back up site cover failed! cover to exist! path to:" + toFile.getAbsolutePath());
			return;
		}
		
		String fromPath = CachePaths.imageFile(siteId);
		File fromFile = new File(fromPath);
		
		if (!fromFile.exists()) {
			Logger.info(TAG, "back up site cover failed! cover from not exist! path from:" + fromPath);
			return;
		}
		
		Logger.info(TAG, "back up site cover success! path from:" + fromPath + ", to" + toFile.getAbsolutePath());
		
		FileUtil.copyFile(fromFile, toFile.getParentFile(), toFile.getName());
	}

	/**
	 * Looks for the entry named by the bookshelf site id. If that entry's cover differs from the
	 * bookshelf string, the cover is rewritten and updated in the store. Only the first match is
	 * handled, and with no match a new entry is added.
	 */
	private void ensureBookshelf(int schoolId, String owner,
			List<RssCollectionsInfo> collections) {
		String bookshelf = getStringResource(R.string.site_id_my_bookshelf);
		String bookshelfCover = getStringResource(R.string.bookshelf);

		String str = null;
		for (RssCollectionsInfo collection : collections) {
			str = collection.getName();
			if (bookshelf.equals(str)) {
				if (bookshelfCover != null
						&& !bookshelfCover.equals(collection.getCover())) {
					collection.setCover(bookshelfCover);
					collectionsStore.update(collection, collection);
				}

				return;
			}
		}

		addBookshelfEntry(schoolId, owner, collections);
	}

	private List<RssCollectionsInfo> createBookshelfList(int schoolId,
			String owner) {
		List<RssCollectionsInfo> collections = new ArrayList<RssCollectionsInfo>();
		addBookshelfEntry(schoolId, owner, collections);
		return collections;
	}

	private void addBookshelfEntry(int schoolId, String owner,
			List<RssCollectionsInfo> collections) {
		// The subscribe count of 15 keeps this entry through the type 5 filter. It is inserted at
		// index 0 so it is published first, and it is saved whenever a store is set.
		RssCollectionsInfo bookshelf = new RssCollectionsInfo();
		bookshelf.setCover(getStringResource(R.string.bookshelf));
		bookshelf.setName(getStringResource(R.string.site_id_my_bookshelf));
		bookshelf.setUrl(owner);
		bookshelf.setItemCount(-100);
		bookshelf.setRank(schoolId);
		bookshelf.setReadCount(1);
		bookshelf.setLikeCount(1);
		bookshelf.setSubscribeCount(15);
		collections.add(0, bookshelf);
		
		if (collectionsStore != null) {
			collectionsStore.save(bookshelf);
		}
	}

	private String getStringResource(int resourceId) {
		// This needs the context, which onPostExecute sets to null, so it must be called before
		// the task finishes.
		return context.getResources().getString(resourceId);
	}

	protected void reportProgress(RssCollectionsInfo... values) {
		if (isCancelled()) {
			return;
		}

		RssCollectionsInfo collectionsInfo = values[0];
		if (listener != null) {
			listener.onUpdateProgress(collectionsInfo);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(result);
		}
		this.context = null;
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setCollectionsStore(CollectionDao collectionsStore) {
		this.collectionsStore = collectionsStore;
	}
}
