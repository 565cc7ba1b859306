package com.gartetor.c.image;

import android.graphics.Bitmap;

import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.task.SimpleTaskListener;

/**
 * 显示下载完成后的图片信息
 */
class ImageDownloadCallback extends SimpleTaskListener {

    final ImagePreviewFragment fragment;

    ImageDownloadCallback(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        // Ignores the task result and takes the bitmap from the memory cache under the URL stored
        // as "image_download_url"; a cache miss shows nothing.
        String imageURL = fragment.getArguments().getString("image_download_url");
        Bitmap bitmap = BitmapMemoryCache.getInstance().getBitmap(imageURL);
        if (bitmap != null) {
            fragment.showBitmap(bitmap);
        }
    }
}
