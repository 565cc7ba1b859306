/*
 * When the asynchronous work finishes, shows the cover bitmap for imageUrl from the about screen's
 * imageCache, and does nothing if the cache has no entry for that URL.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;

import com.gartetor.task.AsyncCallback;

class AboutCoverLoadTask extends AsyncCallback {

	public AboutCoverLoadTask(BestBeautifulLibsAbout about, String imageUrl) {
		this.about = about;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onPostExecute(Object result) {
		// The result argument is ignored, so the image comes only from the cache.
		Bitmap bmp = about.imageCache.get(imageUrl);
		if (bmp != null) {
			about.activityImage.setImageBitmap(bmp);
		}
	}
	
	private final String imageUrl;
	private BestBeautifulLibsAbout about;
}
