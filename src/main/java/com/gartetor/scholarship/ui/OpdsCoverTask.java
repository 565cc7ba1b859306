/*
 * When an asynchronous load finishes, shows the cover for coverUrl in the detail fragment's cover
 * view, using the fragment's bitmap cache and ignoring the result argument.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;

import com.gartetor.scholarship.DrawableRes;
import com.gartetor.task.AsyncCallback;

 class OpdsCoverTask extends AsyncCallback{

	private final String coverUrl;
	final BookDetailFragment detailActivity;
	
	OpdsCoverTask(BookDetailFragment detailActivity,String coverUrl) {
		this.detailActivity = detailActivity;
		this.coverUrl = coverUrl;
	}
	
	@Override
	public void onPostExecute(Object result) {
		Bitmap bitmap = detailActivity.bitmapCache.getBitmap(coverUrl);
		if (bitmap != null) {
			detailActivity.coverView.setImageBitmap(bitmap);
			detailActivity.coverView.setBackgroundResource(DrawableRes.book_cover_bg);
		} else {
			// A cache miss shows the OPDS loading background and clears any earlier image left on
			// the view.
			detailActivity.coverView.setBackgroundResource(DrawableRes.opds_book_loading_cover);
			detailActivity.coverView.setImageDrawable(null);
		}
	}
}
