/*
 * After a download finishes, reads the "image_download_url" argument of the fragment, looks that
 * URL up in BitmapMemoryCache and, if a bitmap is found, hands it to the fragment's showBitmap. If
 * nothing is cached under the URL, the fragment's view is left unchanged.
 */
package com.gartetor.c.image;

import android.graphics.Bitmap;

import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.task.AsyncCallback;

/**
 * 显示下载完成后的图片信息
 */
class ImageDownloadCallback extends AsyncCallback {

    final ImageDownloadFragment fragment;

    ImageDownloadCallback(ImageDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        String imageURL = fragment.getArguments().getString("image_download_url");
        Bitmap bitmap = BitmapMemoryCache.getInstance().getBitmap(imageURL);
        if (bitmap != null) {
            fragment.showBitmap(bitmap);
        }
    }
}
