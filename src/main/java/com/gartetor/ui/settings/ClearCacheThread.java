/*
 * Worker that empties each collection's cache store, backs up cover images once, then deletes the
 * files in the service's cache and download directories. It reports progress to ClearCacheHandler
 * as message 1 with a percent text, and it sends message 3 at the end even when no collections
 * could be loaded. The percent base counts one step for each collection plus one for every 50
 * image files, and the thread reads and replaces shared ClearCacheService fields such as
 * cacheStorage.
 */
package com.gartetor.ui.settings;

import android.os.Handler;

import com.app.R;
import com.elnoren.other.document.Book;
import com.elnoren.other.config.BookFiles;
import com.elnoren.reader.note.FileUtil;
import com.gartetor.database.AppSettings;
import com.gartetor.database.CacheStorage;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.helper.Logger;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.CollectionsLoadTask;
import com.gartetor.school.UserPrefs;

import java.io.File;
import java.util.List;

class ClearCacheThread extends Thread {

	final ClearCacheService service;

	Handler handler;

	public ClearCacheThread(ClearCacheService service, ClearCacheHandler handler) {
		this.service = service;
		this.handler = handler;
	}

	@Override
	public void run() {
		// 0: start, 3: deletion finished
		handler.sendEmptyMessage(0);
		clearAllCaches();
		handler.sendEmptyMessage(3);
	}

	/**
	 * Guarded by a persisted flag: every collection's site cover is backed up, then AppSettings
	 * records it so later clears skip this step.
	 */
	private void clearCollections() {
		if (!AppSettings.isCollectionsBackedUp(service.context)) {
			List<RssCollectionsInfo> collections = service.cacheManager.getAll();
			for (RssCollectionsInfo collection : collections) {
				CollectionsLoadTask.backUpSiteCover(collection);
			}
			AppSettings.markCollectionsBackedUp(service.context);
		}
	}

	private void backupOpdsCovers() {
		// The flag is set whether or not any books were found, so later clears skip this pass
		// either way.
		if (!AppSettings.isOpdsCoversBackedUp(service.context)) {
			Logger.log(ClearCacheService.TAG, "back up opds covers start");
			List<Book> opdsBooks = service.shelfDao.getAllshelfbooks();
			if (opdsBooks != null) {
				for (Book book : opdsBooks) {
					File fileTo = BookFiles.getCoverFile(book.ssid);
					// An existing backup is never overwritten, and a missing source is only logged
					// before the loop moves on.
					if (!fileTo.exists()) {
						String from = CachePaths.coverImagePath(book.ssid);
						File fileFrom = new File(from);
						if (fileFrom.exists()) {
							FileUtil.copyFile(fileFrom, fileTo.getParentFile(), fileTo.getName());
						} else {
							Logger.log(ClearCacheService.TAG, "back up opds cover failed, cover file from not exist:" + from);
						}
					} else {
						Logger.log(ClearCacheService.TAG, "back up opds cover failed, cover file to exist:"
								+ fileTo.getAbsolutePath());
					}
				}
				AppSettings.markOpdsCoversBackedUp(service.context);
				Logger.log(ClearCacheService.TAG, "back up opds covers finish");
			} else {
				Logger.log(ClearCacheService.TAG, "back up opds covers failed, no books");
				AppSettings.markOpdsCoversBackedUp(service.context);
			}
		}
	}

	private void clearAllCaches() {
		List<RssCollectionsInfo> collectionsList = loadCollections();
		if (collectionsList != null) {
			// Both directories are listed before the backups run, so only files present at this
			// moment get deleted; a null listing counts as zero files.
			File[] imagesArray = service.cacheDir.listFiles();
			File[] mobileImagesArray = service.downloadDir.listFiles();
			int imagesSize = imagesArray == null ? 0 : imagesArray.length;
			int mobileImagesSize = mobileImagesArray == null ? 0 : mobileImagesArray.length;
			imagesSize += mobileImagesSize;
			Logger.log(ClearCacheService.TAG, "delete imagesSize :" + imagesSize + ", collection size:" + collectionsList.size());
			// one progress step per collection and per 50 images
			int total = collectionsList.size() + imagesSize / 50;
			// The image loops continue from the value clearSites returns, so both phases share one
			// percent scale.
			int progress = clearSites(collectionsList, total, 0);
			// The backups run after the site stores are cleared and before any image file is
			// deleted.
			backupOpdsCovers();
			clearCollections();
			clearImageCovers(imagesArray, mobileImagesArray, total, progress);
		}
	}

	private List<RssCollectionsInfo> loadCollections() {
		// Collections are limited to the current user's school id and username from UserPrefs.
		int schoolId = UserPrefs.getSchoolId(service.context.getApplicationContext());
		String username = UserPrefs.getUsername(service.context.getApplicationContext());
		List<RssCollectionsInfo> collectionsInfos = service.cacheManager.getBySchoolAndOwner(schoolId,
				username);
		return collectionsInfos;
	}

	private int clearSites(List<RssCollectionsInfo> collectionsList, int total, int progress) {
		for (int i = 0; i < collectionsList.size(); i++) {
			RssCollectionsInfo collectionsInfo = collectionsList.get(i);
			// Each collection name selects its own CacheStorage; the service's cacheStorage field
			// is overwritten on every pass and ends up holding the last one.
			service.cacheStorage = CacheStorage.getInstance(service.getApplicationContext(),
					collectionsInfo.getName());
			service.cacheStorage.clear();
			progress++;
			// Integer percent: progress 2 of total 5 gives 40%.
			String percent = progress * 100 / total + "%";
			Logger.log(ClearCacheService.TAG, "delete site dao:" + percent);
			handler.obtainMessage(
					1,
					new StringBuilder(service.getString(R.string.message_remove_cache_progress)).append(
							percent).toString()).sendToTarget();
		}
		return progress;
	}

	private void clearImageCovers(File[] imagesArray, File[] mobileImagesArray, int total, int progress) {
		if (imagesArray != null) {
			for (int i = 0; i < imagesArray.length; i++) {
				// One step every 50 files, counted separately in each array, so 51 files here and
				// 51 in the other directory add two steps; the check runs before file i is
				// deleted.
				if (i > 0 && i % 50 == 0) {
					Logger.log(ClearCacheService.TAG, "delete image covers:" + progress * 100 / total + "%");
					progress++;
					handler.obtainMessage(
							1,
							new StringBuilder(service.getString(R.string.message_remove_cache_progress))
									.append(progress * 100 / total).append("%").toString()).sendToTarget();
				}
				File image = imagesArray[i];
				// The result of delete is ignored, so a file that can't be deleted is passed over
				// without affecting progress.
				image.delete();
			}
		}

		if (mobileImagesArray != null) {
			for (int i = 0; i < mobileImagesArray.length; i++) {
				if (i > 0 && i % 50 == 0) {
					Logger.log(ClearCacheService.TAG, "delete image covers:" + progress * 100 / total + "%");
					progress++;
					handler.obtainMessage(
							1,
							new StringBuilder(service.getString(R.string.message_remove_cache_progress))
									.append(progress * 100 / total).append("%").toString()).sendToTarget();
				}
				File image = mobileImagesArray[i];
				image.delete();
			}
		}

		// Always ends on a literal 100%, even when the counted steps stopped short of total: 100
		// files and no collections give total 2 but only one step.
		handler.obtainMessage(
				1,
				new StringBuilder(service.getString(R.string.message_remove_cache_progress)).append(100)
						.append("%").toString()).sendToTarget();

	}
}
