/*
 * The decode overloads funnel into decodeFile(path, sampleSize), which checks that the file
 * exists, clamps the sample size and turns an out-of-memory failure into null. The sized overload
 * first reads only the image bounds to choose that sample size.
 */
package com.gartetor.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes image files into Bitmaps (whole, by a sample size, or sampled down to fit a size) and
 * scales bitmaps. A missing or undecodable file gives null.
 */
public class BitmapUtils {

	public static Bitmap decodeFile(File file) {
		if (file == null) {
			return null;
		}
		return decodeFile(file.getAbsolutePath());
	}

	public static Bitmap decodeFile(String path) {
		return decodeFile(path, 1);
	}

	public static Bitmap decodeFile(String path, int sampleSize) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of n decodes at about 1/n of the width and height; 0 or a negative value
		// becomes 1, a full-size decode.
		options.inSampleSize = sampleSize < 1 ? 1 : sampleSize;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes at the largest power-of-two reduction that still leaves the image at least width x
	 * height.
	 */
	public static Bitmap decodeFile(String path, int width, int height) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int sampleSize = 1;
		if (width > 0 && height > 0) {
			// Example: a 4000x3000 image asked for 1000x700 tries 2 (2000x1500) and 4 (1000x750),
			// stops at 8 (500x375 is too small) and decodes at 4. A width or height of 0 or less
			// keeps 1.
			while (bounds.outWidth / (sampleSize * 2) >= width
					&& bounds.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		return decodeFile(path, sampleSize);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// A null bitmap or a non-positive size returns the input as is; otherwise the result is a
		// filtered copy at exactly width x height, with the aspect ratio not kept.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
