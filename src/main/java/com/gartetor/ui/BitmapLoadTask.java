/*
 * Runs as the completion callback of an image download for ImageDetailFragment. When the download
 * ends it reloads the image from the memory cache at screen size, and only if that yields a bitmap
 * does it hide the wait layout and show the image.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.task.AsyncCallback;
import com.gartetor.helper.DisplayUtil;

class BitmapLoadTask extends AsyncCallback {

	final ImageDetailFragment fragment;
	private final String imagePath;

	BitmapLoadTask(ImageDetailFragment fragment, String imagePath) {
		this.fragment = fragment;
		this.imagePath = imagePath;
	}

	@Override
	public void onPostExecute(Object obj) {
		Bitmap bitmap = fragment.imageLoader.loadScaledBitmap(imagePath, "", DisplayUtil.getScreenWidth(fragment.activity.getApplicationContext()), DisplayUtil.getScreenHeight(fragment.activity.getApplicationContext()));
		if (bitmap != null) {
			fragment.waitLayout.setVisibility(View.GONE);
			fragment.imageView.setImageBitmap(bitmap);
			fragment.imageView.setTag(1);
		}
	}
}
