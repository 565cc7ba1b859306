/*
 * After a cover load finishes, looks up the bitmap cached under the given key. If it is found, the
 * cover view shows it over the cover background. Otherwise the image is cleared and the loading
 * placeholder background is shown.
 */
package com.gartetor.opds;

import android.graphics.Bitmap;

import com.gartetor.task.AsyncCallback;
import com.res.Drawables;

class CoverLoadTask extends AsyncCallback {
	final BookDetailFragment activity;
	private final String cacheKey;
	
	CoverLoadTask(BookDetailFragment activity, String cacheKey) {
		this.activity = activity;
		this.cacheKey = cacheKey;
	}
	@Override
	public void onPostExecute(Object arg) {
		Bitmap bitmap = activity.imageCache.getBitmap(cacheKey);
		if (bitmap != null) {
			// 封面已缓存
			activity.coverView.setImageBitmap(bitmap);
			activity.coverView.setBackgroundResource(Drawables.book_cover_bg);
		} 
		else {
			// 封面未缓存,显示默认封面
			activity.coverView.setBackgroundResource(Drawables.opds_book_loading_cover);
			activity.coverView.setImageDrawable(null);
		}
	}
}
