/*
 * Base fragment that shows one remote image. The URL travels in the fragment arguments. The bitmap
 * comes from the in-memory cache when present; otherwise an ImageDownloadTask fetches it to a
 * hashed cache path, with an ImageDownloadCallback as listener. Subclasses give the layout, which
 * needs an R.id.imageView, and handle clicks on the image.
 */
package com.gartetor.c.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.gartetor.task.TaskListener;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;

public abstract class ImageDownloadFragment extends Fragment implements
		View.OnClickListener {
	protected ImageView imageView;

	/**
	 * Stores the URL under "image_download_url" and returns the same fragment for chaining.
	 * onActivityCreated reads the URL back, so it has to be set before the fragment reaches that
	 * point.
	 */
	public static ImageDownloadFragment withImageUrl(
			ImageDownloadFragment theImageFragment, String url) {
		Bundle args = new Bundle();
		args.putString("image_download_url", url);
		theImageFragment.setArguments(args);
		return theImageFragment;
	}

	/**
	 * Subclasses may override this; it is reapplied each time a bitmap is set.
	 */
	protected void applyScaleType() {
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String url = getArguments().getString("image_download_url");
		Bitmap bmp = BitmapMemoryCache.getInstance().loadImage(url);
		// On a cache hit the image shows at once and no task is started.
		if (bmp != null) {
			showBitmap(bmp);
		} else {
			downloadImage(url);
		}
	}

	/**
	 * Sets the bitmap first and then reapplies the scale type.
	 */
	void showBitmap(Bitmap bmp) {
		imageView.setImageBitmap(bmp);
		applyScaleType();
	}

	private void downloadImage(String url) {
		downloadTask = new ImageDownloadTask();
		downloadTask.setListener(new ImageDownloadCallback(this));
		downloadTask.execute(url, CachePaths.legacyHashedImagePath(url));
	}

	private ImageDownloadTask downloadTask;

	@Override
	public void onDestroyView() {
		// Clearing the listener before the view goes away keeps a download that finishes later
		// from being delivered through this fragment's callback.
		if (downloadTask != null) {
			downloadTask.setListener((TaskListener) null);
		}
		super.onDestroyView();
	}

	/**
	 * get layout id
	 */
	protected abstract int getLayoutId();
}
