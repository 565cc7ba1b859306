/*
 * Deletes files in the icon cache directory whose last-modified time is more than five days old;
 * it takes no input, returns nothing, and does nothing when the directory is missing or cannot be
 * listed.
 */
package com.gartetor.logic;

import com.gartetor.task.BackgroundTask;
import com.gartetor.image.path.CachePaths;

import java.io.File;

public class CacheCleanTask extends BackgroundTask<Void, Void, Void> {
	
	//缓存有效期为5天
    private final long maxAgeMillis = 5 * 24 * 60 * 60 * 1000;
    
	@Override
	protected Void doInBackground(Void... params) {
		final String iconCachePath = CachePaths.getIconsDir();
		
		File cacheDir = new File(iconCachePath);
		if (cacheDir.exists()) {
			//删除过期的缓存文件
			File[] cacheFiles = cacheDir.listFiles();
			if (cacheFiles != null) {
				for (File file : cacheFiles) {
					if (System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
						file.delete();
					}
				}
			}
		}
		return null;
	}
}
