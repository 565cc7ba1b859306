/*
 * Resolves bitmaps in three tiers: the shared soft-reference memory cache under a key the caller
 * chooses, a decoded file on disk, and finally a background download handed to
 * DownloadTaskManager. Every loader checks BitmapMemoryCache first and stores any newly decoded
 * bitmap under the same key, so the key, not the path, decides what is shared. Methods that can
 * download return null when they queue a task, and the caller is expected to ask again once the
 * file exists, typically from its TaskListener. loadFromFile and loadResourceBitmap never
 * download.
 */
package com.gartetor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartetor.task.TaskListener;
import com.gartetor.helper.BitmapUtils;
import com.gartetor.image.path.CachePaths;

import java.io.File;

public class BitmapLoader {

	private static BitmapLoader instance;

	/**
	 * Assigned only inside getInstance, together with instance, and the methods that queue
	 * downloads rely on it being set.
	 */
	private static DownloadTaskManager taskManager;

	public static BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
			taskManager = DownloadTaskManager.getInstance();
		}
		return instance;
	}

	private void cacheBitmap(String key, Bitmap bitmap) {
		BitmapMemoryCache.getInstance().put(key, bitmap);
	}

	private Bitmap getCached(String key) {
		return BitmapMemoryCache.getInstance().get(key);
	}


	@Deprecated
	public Bitmap loadBitmap(String key, String file) {
		return loadBitmap(key, file, null);
	}

	public Bitmap loadBitmap(String key, TaskListener callback) {
		// The key serves as both the cache key and the URL, so the file is looked for and saved at
		// the hashed path of that URL.
		return loadBitmap(key, key, callback);
	}

	public Bitmap loadBitmap(String key, String file, TaskListener callback) {
		String path = CachePaths.hashedImagePath(file);
		return loadOrFetch(key, file, path, callback);
	}

	/**
	 * Returns the cached bitmap, or decodes path when that file exists, or else queues a download
	 * of file to path and returns null. A decode that yields null is neither cached nor followed
	 * by a download.
	 */
	private Bitmap loadOrFetch(String key, String file, String path, TaskListener callback) {
		Bitmap bitmap = getCached(key);
		if (bitmap == null && file != null) {
			File localFile = new File(path);
			if (localFile.exists()) {
				bitmap = BitmapUtils.decodeFile(localFile);
				if (bitmap != null) {
					cacheBitmap(key, bitmap);
				}
			} else {
				taskManager.addTask(file, path, callback);
			}
		}
		return bitmap;
	}

	public Bitmap loadFromUrl(String key, String prefix) {
		if (prefix == null) {
			return null;
		}
		String localPath = CachePaths.iconFile(prefix);
		return loadFromFile(key, localPath);
	}

	private Bitmap loadFromFile(String key, String localPath) {
		Bitmap bitmap = getCached(key);
		if (bitmap == null && localPath != null) {
			bitmap = BitmapUtils.decodeFile(localPath);
			if (bitmap != null) {
				cacheBitmap(key, bitmap);
			}
		}
		return bitmap;
	}
	
	
	
	@Deprecated
	public Bitmap loadBitmap(String key, String url, int sampleSize) {
		Bitmap bitmap = getCached(key);
		if (bitmap == null && url != null) {
			String localPath = CachePaths.iconPath(url);
			File localFile = new File(localPath);
			if (localFile.exists()) {
				bitmap = BitmapUtils.decodeFile(localPath, sampleSize);
				if (bitmap != null) {
					cacheBitmap(key, bitmap);
				}
			} else {
				taskManager.addTask(url, localPath);
			}
		}
		return bitmap;
	}

	public Bitmap loadBitmap(String key, String prefix, int outWidth, int outHeight) {
		return loadBitmap(key, prefix, outWidth, outHeight, null);
	}

	public Bitmap loadBitmap(String key, String prefix, int outWidth, int outHeight, 
			TaskListener callback) {
		Bitmap bitmap = getCached(key);
		if (bitmap == null) {
			// prefixedImagePath returns "" when key has no '.', so the file check fails and the
			// task receives an empty path, which ImageDownloadTask replaces with the hashed "img_"
			// path.
			String localPath = CachePaths.prefixedImagePath(key, prefix);
			File localFile = new File(localPath);
			if (localFile.exists()) {
				bitmap = BitmapUtils.decodeFile(localPath, outWidth, outHeight);
				if (bitmap != null) {
					cacheBitmap(key, bitmap);
				}
			} else {
				taskManager.addTask(key, localPath, callback);
			}
		}
		return bitmap;
	}

	public Bitmap loadResourceBitmap(Context context, String key, int resId) {
		Bitmap bitmap = getCached(key);
		if (bitmap == null) {
			try {
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				if (bitmap != null) {
					cacheBitmap(key, bitmap);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}


	public Bitmap loadBitmap(String path) {
		return loadFromFile(path, path);
	}

	public Bitmap loadImage(String url) {
		// prefixedImagePath adds its own "_", so a URL like "a.png" resolves to
		// images/img__<hash>, not the img_<hash> name that hashedImagePath builds.
		return loadFromUrl2(url, "img_");
	}

	public Bitmap loadFromUrl(String file, String prefix, TaskListener callback) {
		if (file == null) {
			return null;
		}
		String path = CachePaths.prefixedImagePath(file, prefix);
		return loadOrFetch(file, file, path, callback);
	}

	public Bitmap loadFromUrl2(String file, String prefix) {
		return loadFromUrl(file, prefix, null);
	}


	public Bitmap loadFromUrl(String url) {
		if (url == null) {
			return null;
		}
		String localPath = CachePaths.imageFile(url);
		return loadFromFile(url, localPath);
	}

}
